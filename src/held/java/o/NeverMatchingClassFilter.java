/*
 * Schema factory that supports no class: isSupported always returns false and infoFor always
 * throws.
 */
package o;

final class NeverMatchingClassFilter implements SchemaInfoFactory {
    @Override // o.SchemaInfoFactory
    public final SchemaInfo infoFor(Class cls) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override // o.SchemaInfoFactory
    public final boolean isSupported(Class cls) {
        return false;
    }
}

/*
 * IconProvider whose three methods each throw a NullPointerException via throw null instead of
 * returning.
 */
package o;

final class NullDrawCloseIcon implements IconProvider {
    @Override // o.IconProvider
    public final boolean hasIcon() {
        throw null;
    }

    @Override // o.IconProvider
    public final int getIconType() {
        throw null;
    }

    @Override // o.IconProvider
    public final IconDescriptor getIcon() {
        throw null;
    }
}

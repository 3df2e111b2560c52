/*
 * Maps a class to its SchemaInfo and reports which classes qualify.
 */
package o;

interface SchemaInfoFactory {
    SchemaInfo infoFor(Class<?> cls);

    boolean isSupported(Class<?> cls);
}

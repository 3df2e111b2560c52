/*
 * Lookup that reports whether it handles a class and returns the SchemaInfo for a class.
 */
package o;

interface ProviderLookup {

    boolean supports(Class<?> cls);

    SchemaInfo findProvider(Class<?> cls);
}

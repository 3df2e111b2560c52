/*
 * Package-private contract mapping a string id to an arbitrary object value.
 */
package o;

interface ValueLookup {
    Object lookup(String id);
}

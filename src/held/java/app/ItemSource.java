/*
 * Lookup contract that supplies a default Item and finds a NamedItem by name.
 */
package app;

public interface ItemSource {
    Item defaultItem();

    NamedItem findItem(String name);
}

/*
 * Sends an item list and hands back a Task with a Void result.
 */
package app;

public interface ListSender {
    Task<Void> send(ItemListParcelable itemListParcelable);
}

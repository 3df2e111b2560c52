/*
 * Holds a mutable list of response items, empty when created.
 */
package o;

import java.util.ArrayList;

final class ItemListResponse {
    final ArrayList<ResponseItem> items = new ArrayList<>();

    public ItemListResponse() {
    }
}

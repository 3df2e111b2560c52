/*
 * Supplies a list of source items along with a separate count.
 */
package o;

import java.util.List;

public interface ItemSource {
    List<SourceItem> getItems();

    int getCount();
}

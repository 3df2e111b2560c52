/*
 * Orders items by each typeString's index in the map, with unmapped types sorting first.
 */
package o

import com.telteno.idp.domain.model.Item
import kotlin.comparisons.compareValues

class ItemOrderComparator(private val order: Map<String, Int>): Comparator<Item> {
    override fun compare(p0: Item, p1: Item): Int {
        return compareValues(order[p0.typeString], order[p1.typeString])
    }
}

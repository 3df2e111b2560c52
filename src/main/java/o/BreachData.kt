/*
 * Bundles a breach with its monitored item and any involved items, which may be null.
 */
package o

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.Item

data class BreachData(
    val monitoredItem: Item,
    val monitoredItemsInvolved: List<Item>?,
    val breach: Breach
)

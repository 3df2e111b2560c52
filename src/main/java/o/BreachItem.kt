package o

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.Item

/** One row of the breach list: the monitored item, the other items the breach involves, the breach and its leaked-field highlights. */
data class BreachItem(
    val item: Item,
    val involvedItems: List<Item>?,
    val breach: Breach,
    val sources: List<PurchaseData>
)

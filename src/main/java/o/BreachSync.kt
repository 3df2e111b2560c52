package o

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item

/**
 * The breaches of all monitored items as the backend returns them, with the number of monitored
 * items, the allowance left for more, and the only email item when there is just one item.
 */
data class BreachSync(
    val breaches: List<Entry>,
    val count: Int,
    val remainingAllowance: Int,
    val item: EmailItem?
) {
    /** A breach of the monitored item [name], with the other items [kind] it involves. */
    data class Entry(val name: Item, val kind: List<Item>?, val breach: Breach)
}

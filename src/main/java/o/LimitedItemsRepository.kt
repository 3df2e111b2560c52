package o

import com.telteno.idp.domain.model.LimitedItems

/** Local store of the ID-protection monitored items and the breach count (bound as AutoSpaceFriendlyType). */
interface LimitedItemsRepository {
    suspend fun loadItems(): LimitedItems?

    suspend fun recordBreaches(count: Int)

    suspend fun saveItems(items: LimitedItems)

    fun getBreachesCount(): Int
}

package o

import com.telteno.idp.domain.model.LimitedItems

/** The user's monitored ID-protection items with their limits. */
interface ItemRepository {
    /** Reads the items, from the local cache when [cached] is set. */
    suspend fun read(cached: Boolean): AccessResult<LimitedItems?>
}

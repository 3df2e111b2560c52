package o

import com.telteno.idp.domain.model.MonitoredItemsRequestCache

/** Built per lookup by FavoriteFactory from the monitored-items cache, ItemType and Notes. */
class Favorite(val monitoredItems: MonitoredItemsRequestCache, val itemType: ItemType, val notes: Notes)

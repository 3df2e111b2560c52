package o

import com.telteno.idp.domain.model.ScanItemsRequestCache

/** Built per lookup by ColorFactory from Favorite, the scan-items cache, DebugFlag and ItemType. */
class Color(val favorite: Favorite, val scanItems: ScanItemsRequestCache, val debugFlag: DebugFlag, val itemType: ItemType)

/*
 * Open holder for a string-keyed cache of breach lists and a request cache.
 */
package o

import com.telteno.idp.domain.model.Breach
import com.telteno.idp.domain.model.ScanItemsRequestCache
import app.BreachCache as KeyValueCache

open class BreachStore(
    private val breaches: KeyValueCache<String, List<Breach>>,
    private val cache: ScanItemsRequestCache,
)

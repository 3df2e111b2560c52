/*
 * Holds a Koin container and a private string-keyed map; no shown member exposes either.
 */
package o

import org.koin.core.Koin as DependencyContainer

class ScopeRegistry(private val font: DependencyContainer) {
    private val instances: HashMap<String, Any> = HashMap()
}

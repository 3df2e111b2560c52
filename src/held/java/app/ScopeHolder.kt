/*
 * Holds a mutex and one Scope created per instance from DefaultScopeContext.
 */
package app

import kotlinx.coroutines.sync.Mutex

class ScopeHolder {

    private val mutex = Mutex()

    internal val coordinator: Scope =
        Scopes.create(null, DefaultScopeContext) as Scope
}

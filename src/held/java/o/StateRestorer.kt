/*
 * Ties a StateRegistry to an owner's lifecycle so state can be saved to and restored from Bundles.
 * performRestore runs restore first if it has not yet succeeded, then reads the bundle into the
 * registry. saveState just writes the registry out.
 */
package o

import android.os.Bundle
import androidx.savedstate.Recreator

class StateRestorer private constructor(private val owner: AutofillLifecycleOwner) {
    private val registry: StateRegistry = StateRegistry()
    private var restored = false

    val savedStateRegistry: StateRegistry get() = registry

    fun restore() {
        val lifecycle = owner.lifecycle
        // restore must run while the owner is still INITIALIZED; otherwise it throws before adding
        // the observer or attaching the registry.
        check(lifecycle.currentState() == ComponentLifecycle.State.INITIALIZED) { "Restarter must be created only during owner's initialization stage" }
        lifecycle.addObserver(Recreator(owner) as OldItem)
        registry.attach(lifecycle)
        // Set only after both steps finish, so a failed check leaves restored false.
        restored = true
    }

    fun performRestore(bundle: Bundle?) {
        if (!restored) {
            restore()
        }
        val lifecycle = owner.lifecycle
        // Restoring is refused once the owner has reached STARTED or later; for example, a CREATED
        // owner passes.
        check(lifecycle.currentState() < ComponentLifecycle.State.STARTED) { "performRestore cannot be called when owner is ${lifecycle.currentState()}" }
        registry.restore(bundle)
    }

    fun saveState(bundle: Bundle) {
        registry.save(bundle)
    }

    companion object {
        @JvmStatic
        fun create(owner: AutofillLifecycleOwner): StateRestorer {
            return StateRestorer(owner)
        }
    }
}

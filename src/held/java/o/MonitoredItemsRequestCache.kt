/*
 * Creates SavedStateHandleControllers from a registry's restored bundle and attaches them to a
 * registry and lifecycle. It also makes sure OnRecreation is registered with that registry. create
 * builds a new controller, and read reattaches a view model's existing one. Both call
 * registerRecreation afterwards, which registers at once or waits for ON_START. On recreation,
 * OnRecreation walks every view model in the owner's store through read and registers itself
 * again.
 */
package o

import android.os.Bundle
import androidx.lifecycle.SavedStateHandleController

/**
 * Attaches the saved state handle controllers of view models to the saved state registry and
 * lifecycle of their owner, and registers [OnRecreation] so that the controllers are attached
 * again when the owner is recreated.
 */
object MonitoredItemsRequestCache {

    @JvmStatic
    fun create(
        savedStateRegistry: launchKEYIntent,
        lifecycle: getSsn,
        key: String?,
        defaultArgs: Bundle?,
    ): SavedStateHandleController {
        // key is a precondition despite its nullable type: a null key throws NullPointerException
        // here.
        val restoredState: Bundle? = savedStateRegistry.`FormatUtil$IllegalFormatConversionCategoryException`(key!!)
        val savedStateHandle: getRemainingAllowance =
            getRemainingAllowance.ExcessiveOrMissingFormatArgumentException.`RegexUtil$CheckedPatternSyntaxException`(restoredState, defaultArgs)
        val controller = SavedStateHandleController(key, savedStateHandle)
        // The controller is attached before recreation is registered, so the registration always
        // follows an attached controller.
        controller.`FormatUtil$IllegalFormatConversionCategoryException`(savedStateRegistry, lifecycle)
        registerRecreation(savedStateRegistry, lifecycle)
        return controller
    }

    @JvmStatic
    fun read(
        viewModel: setStatus,
        savedStateRegistry: launchKEYIntent,
        lifecycle: getSsn,
    ) {
        val controller: SavedStateHandleController? =
            viewModel.read("androidx.lifecycle.savedstate.vm.tag") as SavedStateHandleController?
        if (controller != null && !controller.RemoteActionCompatParcelizer) {
            controller.`FormatUtil$IllegalFormatConversionCategoryException`(savedStateRegistry, lifecycle)
            registerRecreation(savedStateRegistry, lifecycle)
        }
    }

    @JvmStatic
    private fun registerRecreation(
        savedStateRegistry: launchKEYIntent,
        lifecycle: getSsn,
    ) {
        val currentState: getSsn.IllegalFormatConversionCategoryException = lifecycle.RemoteActionCompatParcelizer()
        // For example, CREATED defers registration to ON_START. INITIALIZED and any state at or
        // past STARTED register at once.
        if (currentState !== getSsn.IllegalFormatConversionCategoryException.INITIALIZED &&
            currentState < getSsn.IllegalFormatConversionCategoryException.STARTED
        ) {
            // wait until the owner is started before asking for recreation callbacks
            lifecycle.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(object : getMonitored {
                override fun `RegexUtil$CheckedPatternSyntaxException`(
                    source: OtherPiiItem,
                    event: getSsn.read,
                ) {
                    if (event === getSsn.read.ON_START) {
                        // The observer removes itself first, so registration happens on a single
                        // start only.
                        lifecycle.`FormatUtil$IllegalFormatConversionCategoryException`(this)
                        savedStateRegistry.read(OnRecreation::class.java)
                    }
                }
            })
        } else {
            savedStateRegistry.read(OnRecreation::class.java)
        }
    }

    class OnRecreation : launchKEYIntent.IllegalFormatConversionCategoryException {
        override fun `RegexUtil$CheckedPatternSyntaxException`(owner: `KeyAutofillService$1`) {
            if (owner !is pulse) {
                throw IllegalStateException(
                    "Internal error: OnRecreation should be registered only on components " +
                        "that implement ViewModelStoreOwner"
                )
            }
            val viewModelStore: setCache = owner.viewModelStore
            val savedStateRegistry: launchKEYIntent = owner.savedStateRegistry
            // The loop walks a copy of the key set; a key mapped to null throws at the !! below.
            for (key in HashSet<String>(viewModelStore.read.keys)) {
                val viewModel: setStatus? =
                    viewModelStore.read.get(key)
                MonitoredItemsRequestCache.read(
                    viewModel!!,
                    savedStateRegistry,
                    owner.lifecycle
                )
            }
            // Registers again only when the store holds at least one view model.
            if (!HashSet<String>(viewModelStore.read.keys).isEmpty()) {
                savedStateRegistry.read(OnRecreation::class.java)
            }
        }
    }
}

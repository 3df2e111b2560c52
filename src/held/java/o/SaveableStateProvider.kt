/*
 * Runs content inside a holder that serves both as its SaveableStateHolder receiver and as the
 * saveable registry for everything composed beneath it. The holder is saved under the parent
 * registry through its own saver, and an ordinary state holder remembered inside is handed to it
 * before content runs.
 */
package o

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder

@Composable
fun LazySaveableStateHolderProvider(
    content: @Composable SaveableStateHolder.() -> Unit
) {
    val localStateProvider = LocalSaveableStateRegistry.current
    // A change of parent registry makes a fresh holder with an empty map.
    val holder = rememberSaveable(
        localStateProvider,
        saver = LazySaveableStateHolder.saver(localStateProvider),
        init = { LazySaveableStateHolder(localStateProvider, mapOf()) }
    )

    // The holder takes the place of the parent registry for everything composed inside
    CompositionLocalProvider(LocalSaveableStateRegistry provides holder) {
        val stateHolder = rememberSaveableStateHolder()
        // This is set again on every composition, before content can use the holder.
        holder.wrappedHolder = stateHolder
        content(holder)
    }
}

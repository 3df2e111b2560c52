/*
 * Base type for the parent context of compositions: subclasses must supply the coroutine context,
 * a hash key, the data-collection flag, invalidation, initial composition, content insertion and
 * release, and unregistering, while the remaining hooks default to empty results or no-ops.
 */
package o

import androidx.compose.runtime.Composable
import kotlin.coroutines.CoroutineContext

abstract class CompositionContext {

  /**
   * By default no locals are provided.
   */
  open fun getLocalProviders(): ProviderMap<LazyValue<Any?>, State<Any?>> = emptyMap()

  /**
   * Null by default, meaning no stored state.
   */
  open fun resolveContentState(reference: ContentReference): ContentState? = null

  open fun registerComposer(composer: Composer) {}

  abstract fun isCollectingData(): Boolean

  abstract val coroutineContext: CoroutineContext

  abstract val hashKey: Int

  abstract fun unregisterComposition(composition: Composition)

  open fun endComposing() {}

  open fun recordInspectionData(set: MutableSet<CompositionData>) {}

  open fun unregisterComposer(composer: Composer) {}

  abstract fun invalidate(composition: Composition)

  abstract fun composeInitial(
    composition: Composition,
    content: @Composable () -> Unit
  )

  abstract fun insertContent(reference: ContentReference)

  abstract fun releaseContentState(reference: ContentReference, state: ContentState)

  open fun startComposing() {}
}

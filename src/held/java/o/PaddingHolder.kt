/*
 * Wraps a Padding in an ObservableState built with the default spec and threshold, passing the
 * given predicate through. Its saver stores the state's current Padding and rebuilds a holder from
 * it with the saver's own callback.
 */
package o

class PaddingHolder(relative: Padding, into: (Padding) -> Boolean) {
    @JvmField
    internal val state: ObservableState<Padding> = ObservableState(
        relative,
        StateDefaults.defaultSpec(),
        into,
        threshold = StateDefaults.defaultThreshold()
    )

    companion object {
        fun saver(onEvent: (Padding) -> Boolean): Saver<PaddingHolder, Padding> {
            return SaverFactory.create({ k: SaverScope, it: PaddingHolder ->
                    (it.state.delegate as State<*>).value as Padding
                }) { k: Padding ->
                PaddingHolder(relative = k,
                    into = onEvent)
            }
        }
    }
}

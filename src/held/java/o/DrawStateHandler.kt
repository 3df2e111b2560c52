/*
 * Content callback that either skips its content or hands the composer to the fragment's
 * applyState with the fixed value 8.
 */
package o

import kotlin.jvm.internal.Intrinsics

internal class DrawStateHandler(
    private val status: FragmentMonitoredAddItem
) : (ContentComposer, Number) -> Unit {
    override fun invoke(state: ContentComposer, numberOfSlots: Number) {
        // Skip the content when the change flags and the composer allow it
        val hasFeature = (numberOfSlots.toInt() and 0x0B) == 0x02
        if (hasFeature && state.canSkip()) {
            state.skipContent()
        } else {
            val param = TraceConfig.read
            // The tracing step runs only when a trace config exists and reports a cache.
            if (param != null && param.hasCache()) {
                // Trace marker for this composable
                Intrinsics.checkNotNullParameter(
                    "com.example.main.mainscreens.FragmentMonitoredAddItem.onCreateView.<anonymous>.<anonymous>.<anonymous> (FragmentMonitoredAddItem.kt:93)",
                    ""
                )
            }
            status.applyState(state, 8)
        }
    }
}

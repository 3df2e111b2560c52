/*
 * Renders the given FragmentMonitoredItems content through the supplied composer unless the change
 * flags and composer allow skipping, in which case only createFullyDrawnExecutor is called.
 */
package app

import kotlin.jvm.internal.Intrinsics
import o.dispatchDraw
import o.getDesignInformation

internal class MonitoredItemsContent(private val api: FragmentMonitoredItems) : Function2<dispatchDraw, Int, Unit> {
    override fun invoke(composer: dispatchDraw, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if (changed and 11 == 2 && composer.ParcelableVolumeInfo()) {
            composer.createFullyDrawnExecutor()
        } else {
            if (getDesignInformation.read?.`FormatUtil$ExcessiveOrMissingFormatArgumentException`() == true) {
                Intrinsics.checkNotNullParameter(
                    "com.telteno.idp.main.mainscreens.FragmentMonitoredItems.onCreateView.<anonymous>.<anonymous>.<anonymous> (FragmentMonitoredItems.kt:93)",
                    ""
                )
            }
            api.Content(composer, 8)
        }
    }
}

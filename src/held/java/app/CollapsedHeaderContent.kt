/*
 * Draws header content sized from the stored weight, given a composer and change flags; when
 * skipping is allowed it only calls createFullyDrawnExecutor on the composer.
 */
package app

import kotlin.jvm.internal.Intrinsics
import o.dispatchDraw
import o.drawableStateChanged
import o.getChildDrawingOrder
import o.getDesignInformation
import o.getLoaderManager
import o.getShowDividers
import o.getWeightSum
import o.isVisibleToUser

internal class CollapsedHeaderContent(private val weight: Float) : Function2<dispatchDraw, Int, Unit> {
    override fun invoke(composer: dispatchDraw, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if (changed and 11 == 2 && composer.ParcelableVolumeInfo()) {
            composer.createFullyDrawnExecutor()
        } else {
            // The safe call makes a null read count as false.
            if (getDesignInformation.read?.`FormatUtil$ExcessiveOrMissingFormatArgumentException`() == true) {
                Intrinsics.checkNotNullParameter(
                    "com.telteno.idp.main.mainscreens.FragmentMonitoredItems.CollapsedHeader.<anonymous>.<anonymous> (FragmentMonitoredItems.kt:399)",
                    ""
                )
            }
            // The stored weight and the margin_gray color, both resolved through this composer,
            // are combined and passed on with the same composer.
            getWeightSum.read(
                drawableStateChanged.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(
                    getShowDividers.read(
                        getShowDividers.RemoteActionCompatParcelizer(isVisibleToUser.ExcessiveOrMissingFormatArgumentException_3),
                        weight
                    ),
                    getChildDrawingOrder.RemoteActionCompatParcelizer(R.color.margin_gray, composer),
                    getLoaderManager.`FormatUtil$IllegalFormatConversionCategoryException`()
                ), composer, 0
            )
        }
    }
}

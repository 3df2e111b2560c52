/*
 * Draws the text of the OK string inside a row, fetched through api and tinted with a fixed color
 * resource; the whole body is skipped when the change flags and the composer allow it.
 */
package o

import kotlin.jvm.internal.Intrinsics

internal class OkButtonContent(private val api: TwitterApi) : Function3<RowScope, Composer, Int, Unit> {
    override operator fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Skip when nothing changed
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Example: changed = 16 gives 16 and 0x51 = 16, so it may skip; changed = 0 gives 0
            // and always draws.
            composer.skipToGroupEnd()
        } else {
            val tracer = CompositionTracing.compositionTracer
            if (tracer != null && tracer.isTraceInProgress()) {
                // Trace hook for this button content
                Intrinsics.checkNotNullParameter(
                    "com.example.idp.main.mainscreens.FragmentMonitoredItems.InfoDialog.<anonymous>.<anonymous>.<anonymous> (FragmentMonitoredItems.kt:1250)",
                    ""
                )
            }
            // The string is looked up from api on every run that is not skipped.
            val string = api.getString(R.string.ok)
            Texts.Text(
                string,
                null,
                ColorResources.colorResource(R.color.operator_color, composer),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131066
            )
        }
    }
}

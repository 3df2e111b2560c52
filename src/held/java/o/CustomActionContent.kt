/*
 * Draws the text of a dialog button: the localized OK label at 14 sp, read from the host's
 * resources each time the body runs. The body is skipped when the changed flags masked with
 * 0b0101_0001 equal 16 and the composer can skip.
 */
package o

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Intrinsics

internal class CustomActionContent(
    private val host: MonitoredAddItemHost,
) : Function3<ColumnItemScope, UiComposer, Int, Unit> {
    override fun invoke(
        dialog: ColumnItemScope,
        composer: UiComposer,
        changed: Int,
    ) {
        if (changed and 0b0101_0001 == 0b10000 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            if (TraceRegistry.tracer?.isTraceInProgress() == true) {
                Intrinsics.checkNotNullParameter(
                    "com.telteno.idp.main.mainscreens.FragmentMonitoredAddItem.SelectCountyCodeDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FragmentMonitoredAddItem.kt:677)",
                    "",
                )
            }

            val label: String = host.getString(R.string.ok)
            // 14.0f has the float bits 0x41600000, so the packed size is 0x1_4160_0000. The last
            // mask, 131062, leaves only bits 0 and 3 clear, which are the positions of the label
            // and the size, the two arguments given real values.
            TextComposables.text(
                label,
                null,
                0L,
                // 14 sp: unit type in the high bits, float bits in the low bits
                TextUnits.fromPacked(0x100000000L or (14.0f.toBits().toLong() and 0xffffffffL)),
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer,
                3072,
                0,
                131062,
            )
        }
    }
}

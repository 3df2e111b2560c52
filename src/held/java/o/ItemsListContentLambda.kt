package o

import kotlin.jvm.internal.Intrinsics

/**
 * Composable block of the item placed before the sections of the items list; draws [content].
 */
internal class ItemsListContentLambda(private val content: (SensitiveDataType, Int) -> Unit, private val `$changed`: Int) : Function3<ListItemScope, SensitiveDataType, Int, Unit> {
	override fun invoke(itemScope: ListItemScope, rowScope: SensitiveDataType, flags: Int) {
		// Masking flags with 0x51 and getting 16 means this block may be skipped; the group is
		// skipped only when the composer also allows it.
		if((flags and 0x51).toLong() == 16L.toLong() && rowScope.canSkip()) {
			rowScope.skipGroup()
		} else {
			val hook = CompositionTracing.hook
			if (hook != null && hook.isTracing()) {
				// tracing marker of this composable group
				Intrinsics.checkNotNullParameter("com.example.idp.main.mainscreens.FragmentMonitoredItems.ItemsList.<anonymous>.<anonymous> (FragmentMonitoredItems.kt:827)", "")
			}
			 // Shifting $changed right by 15 and masking with 0xe takes three bits, so the value
			 // passed is always even and between 0 and 14.
			 content.invoke(rowScope, (`$changed` shr 15 and 0xe).toInt())
		}
	}

}

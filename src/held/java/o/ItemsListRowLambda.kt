/*
 * Draws one section row through the fragment's ItemRow, passing the section's fields along with
 * the shared callbacks. The group is skipped instead when composition allows it.
 */
package o

import kotlin.jvm.internal.Intrinsics

/**
 * Composable block of one section row of the items list.
 */
internal class ItemsListRowLambda(private val api: FragmentMonitoredItems, private val item: FragmentMonitoredItems.Section, private val onDeleteInvoked: () -> Unit, private val rowActions: MutableValueHolder<FragmentMonitoredItems.RowAction>, private val refresh: () -> Unit, private val `$changed`: Int) : Function3<ListItemScope, SensitiveDataType, Int, Unit> {
	override fun invoke(itemScope: ListItemScope, rowScope: SensitiveDataType, flags: Int) {
		// Skips only when, of the bits in 0x51, just 0x10 is set and the scope reports that it can
		// skip.
		if((flags and 0x51).toLong() == 16L.toLong() && rowScope.canSkip()) {
			rowScope.skipGroup()
		} else {
			val hook = CompositionTracing.hook
			if (hook != null && hook.isTracing()) {
				// tracing marker of this composable group
				Intrinsics.checkNotNullParameter("com.example.idp.main.mainscreens.FragmentMonitoredItems.ItemsList.<anonymous>.<anonymous>.<anonymous> (FragmentMonitoredItems.kt:832)", "")
			}
			 // The flags keep the bits of $changed under 0x380 and 0x1c00, move its bits shifted
			 // left by 3 into 0x1c00000, and always set 0x8208000; for example, $changed = 0 gives
			 // 0x8208000.
			 api.ItemRow(item.title, item.id, onDeleteInvoked, rowActions, item.limit, item.key, item.items, refresh, rowScope, (`$changed` and 0x380 or (`$changed` and 0x1c00) or (`$changed` shl 3 and 0x1c00000) or 0x8208000).toInt())
		}
	}

}

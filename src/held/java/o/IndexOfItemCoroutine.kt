package o

import kotlinx.coroutines.CoroutineScope

/**
 * Passes to [setOffsetCallback] the index of the first entry of [list] whose key is the selected key,
 * or -1 when none matches. Does nothing while no key is selected.
 */
internal fun findAndSetScrollPosition(
	setOffsetCallback: (Int) -> Unit,
	list: List<FragmentMonitoredItems.Section>,
	keyState: ValueHolder<SectionKey>,
): suspend CoroutineScope.() -> Unit = {
	if (FragmentMonitoredItems.selectedKey(keyState) != null) {
		// Keys are compared by identity (===), so an equal but distinct key object gives -1; the
		// selection is read again inside the search.
		setOffsetCallback(list.indexOfFirst { it.key === FragmentMonitoredItems.selectedKey(keyState) })
	}
}

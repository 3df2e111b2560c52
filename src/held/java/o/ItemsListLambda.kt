/*
 * Fills a list scope with a header item that draws the supplied content, then one row item per
 * section, in list order. Every item wraps its own lambda in a ComposableBlock, and all rows share
 * the same callbacks, row-action holder and change flags.
 */
package o

/**
 * Fills the items list: the [content] item followed by one row per section.
 */
internal class ItemsListLambda(private val items: List<FragmentMonitoredItems.Section>, private val content: (SensitiveDataType, Int) -> Unit, private val `$changed`: Int, private val api: FragmentMonitoredItems, private val onDeleteInvoked: () -> Unit, private val rowActions: MutableValueHolder<FragmentMonitoredItems.RowAction>, private val refresh: () -> Unit) : Function1<ListScope, Unit> {
	override fun invoke(listScope: ListScope) {
		val headerContent = ItemsListContentLambda(content = content, `$changed` = `$changed`)
		val header = ComposableBlock(806261279, true)
		header.setBlock(headerContent)
		// Added before the loop, so the header always comes before the section rows.
		listScope.addItem(null, null, header)
		items.map { item ->
			val rowContent = ItemsListRowLambda(api = api, item = item, onDeleteInvoked = onDeleteInvoked, rowActions = rowActions, refresh = refresh, `$changed` = `$changed`)
			val row = ComposableBlock(-1902496821, true)
			row.setBlock(rowContent)
			listScope.addItem(null, null, row)
		}
	}

}

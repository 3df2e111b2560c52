package o

internal class WindowLayoutHandler(
    internal val popupHolder: PopupHolder,
    internal val listProvider: ListProvider
) : Function1<Any, Any> {
    override fun invoke(windowLayout: Any): Any {
        val windowLayoutRef = windowLayout as WindowLayout
        val session = popupHolder.session

        // With an active session the text is replaced through edit commands,
        // otherwise the value is set directly with the cursor at the end.
        if (session != null) {
            // Clearing first makes the insert replace all text rather than add to it.
            EditApplier.applyEdits(
                listOf<EditCommand>(
                    ClearCommand(),
                    InsertCommand(windowLayoutRef, 1)
                ),
                popupHolder.editBuffer,
                popupHolder.onValueChange,
                session
            )
        } else {
            // Cursor goes after the last character, e.g. length 5 gives range 5..5.
            val end = windowLayoutRef.text.length
            popupHolder.onValueChange.invoke(
                EditValue(windowLayoutRef.text, Ranges.fromRange(RangeFactory.range(end, end)))
            )
        }

        return true
    }
}

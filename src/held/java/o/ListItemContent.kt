/*
 * Composable content that draws every item through the view model, picking the email renderer or
 * the generic renderer from the data type, each inside its own restart group.
 */
package o

import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.Item
import com.telteno.idp.domain.model.OtherPiiItem

/**
 * Lists the items, rendered as email items when the data type is email.
 */
internal class ListItemContent(
    private val dataType: SensitiveDataType,
    private val listItems: List<Item>,
    private val viewModel: TwitterApi,
    private val itemAction: () -> Unit,
    private val eventReporter: CoordinatorLayout<TwitterApi.ItemReceiver>,
    private val actionDone: () -> Unit,
    private val bits: Int
) :
    Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Rendering is skipped only when (p2 and 0xb) equals 2 and the composer is skipping; p2 =
        // 2 skips, while p2 = 3 gives 3 and renders.
        when {
            ((p2 and 0xb) == 2 && p1.skipping) -> p1.skipToGroupEnd()
            else -> {
                val blHasEmailWeb = dataType == SensitiveDataType.EMAIL
                when (blHasEmailWeb) {
                    // The start and end restart group calls must pair, so each branch opens a
                    // group with its own key before the loop and closes it after.
                    true -> p1.let { composer ->
                        composer.startRestartGroup(-1992264672)
                        // Each item is cast to EmailItem, so any other item type throws
                        // ClassCastException; with bits = 0 the flags passed are 0x8008.
                        listItems.forEach { listItem ->
                            viewModel.renderEmailItem(
                                listItem as EmailItem,
                                itemAction,
                                eventReporter,
                                actionDone,
                                composer,
                                (bits shr 3 and 0x380) or (0x8008 or (bits shr 3 and 0x70)) or
                                        (bits shr 12 and 0x1c00)
                            )
                        }
                        composer.endRestartGroup()
                    }
                    else -> p1.let { composer ->
                        composer.startRestartGroup(-1992264294)
                        // Each item is cast to OtherPiiItem, so any other item type throws
                        // ClassCastException; with bits = 0 the flags passed are 0x8040.
                        listItems.forEach { listItem ->
                            viewModel.renderItem(
                                dataType,
                                listItem as OtherPiiItem,
                                itemAction,
                                eventReporter,
                                composer,
                                0x8040 or (bits shr 15 and 0xe) or (bits and 0x380) or
                                        (bits and 0x1c00)
                            )
                        }
                        composer.endRestartGroup()
                    }
                }
            }
        }
    }

}

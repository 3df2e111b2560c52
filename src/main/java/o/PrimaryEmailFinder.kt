/*
 * Reads the limited items from the repository and returns the first email marked as primary
 * contact, passing repository errors through unchanged.
 */
package o

import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import o.ItemRepository as LimitedItemsRepository

open class PrimaryEmailFinder(private val favorite: LimitedItemsRepository) {

    /**
     * The repository receives the negation of invalidate.
     */
    suspend fun execute(invalidate: Boolean): AccessResult<EmailItem?> =
        when (val limitedItemsAccessResult: AccessResult<LimitedItems?> = favorite.read(!invalidate)) {
            is AccessResult.Success -> {
                val primaryEmail =
                    limitedItemsAccessResult.data?.emails?.values?.find { it.isPrimaryContact }
                AccessResult.Success(primaryEmail)
            }
            is AccessResult.Error -> limitedItemsAccessResult
        }
}

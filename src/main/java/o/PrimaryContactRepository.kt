/*
 * One suspending call taking the contact's ref; its success value may be a null LimitedItems.
 */
package o

import com.telteno.idp.domain.model.LimitedItems

/** Makes a monitored e-mail the primary contact; answers with the updated items and limits. */
interface PrimaryContactRepository {
    suspend fun setPrimary(ref: String): AccessResult<LimitedItems?>
}

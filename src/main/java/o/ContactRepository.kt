/*
 * Puts the contact calls behind an Api property. Callers suspend on resendConfirmation and get the
 * outcome wrapped in AccessResult, whose body may be null.
 */
package o

import com.telteno.idp.domain.model.LimitedItems

/** Contact e-mails of the ID-protection account, reached through their backend [api]. */
interface ContactRepository {
    val api: Api

    /** The contact calls of the ID-protection backend. */
    interface Api {
        /** Sends the confirmation mail for the e-mail item [ref] again; answers with the updated items and limits. */
        suspend fun resendConfirmation(ref: String): AccessResult<LimitedItems?>
    }
}

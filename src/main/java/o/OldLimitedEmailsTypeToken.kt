/*
 * Gson type token carrying the OldLimitedEmails type for parsing legacy stored data.
 */
package o

import com.telteno.idp.domain.model.OldLimitedEmails
import com.google.gson.reflect.TypeToken

class OldLimitedEmailsTypeToken : TypeToken<OldLimitedEmails>()

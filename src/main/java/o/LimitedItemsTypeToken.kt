/*
 * Gson type token carrying the LimitedItems type for parsing the current format.
 */
package o

import com.telteno.idp.domain.model.LimitedItems
import com.google.gson.reflect.TypeToken

class LimitedItemsTypeToken : TypeToken<LimitedItems>()

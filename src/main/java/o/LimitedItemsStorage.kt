/*
 * Stores a limited-items record, made of email entries and PII limits, in app preferences as
 * encrypted JSON, and wraps preference reads and writes for several other user flags. Loading
 * reads the stored text, decrypts it through the cipher from forStore, parses it in the current
 * format and falls back to the legacy format. Saving goes the other way: the record is turned into
 * JSON, encrypted and written under KEY. The companion helpers read missing strings as "" and
 * missing ints as -1.
 */
package o

import app.AppPreferences
import o.LimitedItemsCipher as AesKeyCipher
import com.telteno.idp.domain.model.EmailItem
import com.telteno.idp.domain.model.LimitedItems
import com.telteno.idp.domain.model.OldLimitedEmails
import com.telteno.idp.domain.model.PIILimits
import com.google.gson.Gson
import com.google.gson.JsonParseException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LimitedItemsStorage : LimitedItemsRepository {

    private val gson = Gson()

    /**
     * Each legacy entry becomes an EmailItem keyed by its ref, copying confirmed and ref; if two
     * entries share a ref, the later one wins. The single legacy limit becomes PIILimits. Returns
     * null on unparseable JSON or when the result is not OldLimitedEmails.
     */
    private fun parseLegacy(json: String): LimitedItems? = try {
        val legacy = gson.fromJson<Any?>(json, OldLimitedEmailsTypeToken().type) as? OldLimitedEmails
        legacy?.let {
            LimitedItems(
                emails = it.items.entries.associate { (_, e) ->
                    e.ref to (EmailItem(e.email_addr, e.monitored, e.is_primary_contact).also { i ->
                        i.confirmed = e.confirmed
                        i.ref = e.ref
                    })
                }.toMutableMap(),
                pii_limits = PIILimits(it.limit),
            )
        }
    } catch (e: JsonParseException) {
        null
    } catch (e: ClassCastException) {
        null
    }

    private fun decodeItems(text: String): LimitedItems? {
        // If no cipher is returned or decryption gives null, the stored entry (the same key as
        // KEY) is deleted, so the next load finds blank text.
        val decrypted = AesKeyCipher.forStore(this)?.decrypt(text)
        if (decrypted == null) {
            AppPreferences.preferences!!.edit().remove("IDP_LIMITED_EMAILS_STORAGE").commit()
            return null
        }
        // A parse error in the current format is not thrown; the legacy parser is tried instead.
        var items: LimitedItems? = try {
            Gson().fromJson<LimitedItems>(decrypted, LimitedItemsTypeToken().type)
        } catch (e: JsonParseException) {
            parseLegacy(decrypted)
        } catch (e: ClassCastException) {
            parseLegacy(decrypted)
        }
        // No items and every limit at zero: the stored data may still be in the legacy format
        if (items != null && items.items?.size == 0 && items.pii_limits.run { listOf(emails, phone, ssn, cc_number, passport_number, bank_number, drivers_license, username).all { it.limit == 0 } }) items = parseLegacy(decrypted)
        return items
    }

    private fun serialize(items: LimitedItems): String {
        val json  = gson.toJson(items)
        // With no cipher an empty string is stored, which loadItems later treats as no data.
        return AesKeyCipher.forStore(this)?.encrypt(json) ?: ""
    }

    /**
     * Blank text returns null before the cipher is touched.
     */
    override suspend fun loadItems(): LimitedItems? = withContext(Dispatchers.IO) {
        val text = getString(KEY)
        if (text.isBlank()) return@withContext null
        readItems(this@LimitedItemsStorage, text).also {
            it?.count
        }
    }

    override suspend fun recordBreaches(count: Int) = withContext(Dispatchers.IO) {
        putInt("BREACHES_COUNT", count)
    }

    override suspend fun saveItems(items: LimitedItems) = withContext(Dispatchers.IO) {
        items.count
        putString(KEY, serialize(items))
    }

    override fun getBreachesCount(): Int =
        getInt("BREACHES_COUNT").takeIf { it != -1 } ?: 0


    companion object {
        private const val KEY = "IDP_LIMITED_EMAILS_STORAGE"

        fun readItems(store: LimitedItemsStorage, text: String): LimitedItems? = store.decodeItems(text)

        /**
         * Moves the "true"/"false" flag, compared case-insensitively, into the status key as an
         * enum name, then removes the flag so this runs only once. Other flag values leave the
         * status unchanged. Returns the stored status, or "" if none.
         */
        fun syncUserInitStatus(): String {
            val passed = getString("IDP_USER_INIT_PASSED")
            when {
                passed.equals("true", true) -> {
                    putString("IDP_USER_INIT_STATUS", UserInitStatus.PASSED.name)
                    AppPreferences.preferences!!.edit().remove("IDP_USER_INIT_PASSED").commit()
                }
                passed.equals("false", true) -> {
                    putString("IDP_USER_INIT_STATUS", UserInitStatus.FAILED.name)
                    AppPreferences.preferences!!.edit().remove("IDP_USER_INIT_PASSED").commit()
                }
            }
            return getString("IDP_USER_INIT_STATUS")
        }

        fun getString(key: String): String = AppPreferences.preferences?.getString(key, "") ?: ""
        fun getInt(key: String): Int = AppPreferences.preferences?.getInt(key, -1) ?: -1
        fun putString(key: String, value: String) { AppPreferences.preferences?.edit()?.let { AppPreferences.put(it, key, value); it.commit() } }
        fun putInt(key: String, value: Int) { AppPreferences.preferences?.edit()?.let { AppPreferences.put(it, key, value); it.commit() } }

        fun markDeadEndReached() {
            // The flag is committed right away, but the cleanup below runs in a background
            // coroutine, so a read made just after this call may still see the old data and
            // credentials.
            AppPreferences.preferences?.edit()?.let { AppPreferences.put(it, "IDP_DOORMAN_DEAD_END_REACHED", true); it.commit() }
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    AppPreferences.preferences!!.edit().remove(KEY).commit()
                    AppPreferences.preferences!!.edit().remove("user_client_uuid").commit()
                    AppPreferences.preferences!!.edit().remove("user_client_secret").commit()
                    AppPreferences.preferences!!.edit().remove("avenue_user_uuid").commit()
                    putString("IDP_USER_INIT_STATUS", UserInitStatus.FAILED.name)
                }
            }
        }

        fun hasClientCredentials(): Boolean =
            getString("user_client_uuid").isNotEmpty() && getString("user_client_secret").isNotEmpty()

        fun saveDismissedTimestamp() {
            putString("IDP_NAGGING_DISMISSED_TIMESTAMP", System.currentTimeMillis().toString())
        }

        fun getDismissedTimestamp(): Long? =
            getString("IDP_NAGGING_DISMISSED_TIMESTAMP").toLongOrNull()
    }
}

/*
 * Reads the stored client uuid and secret from the app preferences, running each value through
 * Identifiers.unwrap with its key.
 */
package o

import app.AppPreferences as ClientPreferences

class StoredClientCredentials: ClientCredentials {
    override fun clientUuid(): String {
        return getString("user_client_uuid")
    }

    override fun clientSecret(): String {
        return getString("user_client_secret")
    }

    override fun hasClientUuid(): Boolean {
        return getString("user_client_uuid").isNotEmpty()
    }

    private fun getString(key: String): String{
        // When the preferences are unavailable, an empty string is used instead. A missing key
        // also falls back to the empty default before unwrap.
        val value: String? = if (ClientPreferences.preferences != null) {
            ClientPreferences.preferences!!.getString(key, "")
        } else {
            ""
        }
        return Identifiers.unwrap(value, key)
    }

}

package app

import android.content.SharedPreferences

/**
 * The app's one preferences holder (the "KeyStorage" shared preferences). Reads of a missing key
 * give "" or -1 (its int readers take -1 as "nothing stored", such as no lock time chosen); writes
 * take a String, Int, Long, Boolean or Float and are committed at once.
 */
object AppPreferences {

    @JvmField
    var preferences: SharedPreferences? = null

    @JvmStatic
    fun getString(key: String): String = preferences?.getString(key, "") ?: ""

    @JvmStatic
    fun get(key: String): String = getString(key)

    @JvmStatic
    fun getInt(key: String): Int = preferences?.getInt(key, -1) ?: -1

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = preferences?.edit() ?: return
        put(editor, key, value)
        editor.commit()
    }

    @JvmStatic
    fun put(editor: SharedPreferences.Editor, key: String, value: Any?) {
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            null -> editor.remove(key)
            else -> editor.putString(key, value.toString())
        }
    }

    @JvmStatic
    fun putString(key: String, value: String?) = put(key, value)

    @JvmStatic
    fun putInt(key: String, value: Int) = put(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun putValue(key: String, value: Any?) = put(key, value)

    @JvmStatic
    fun putValue(editor: SharedPreferences.Editor, key: String, value: Any?) = put(editor, key, value)
}

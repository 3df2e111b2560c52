/*
 * Exposes the "idp_main_view" preference as observable state. isIdpFragment is read lazily from
 * storage. saveIdpMode writes the preference and then updates both holders.
 */
package o

import androidx.lifecycle.MutableLiveData as StateHolder
import app.AppPreferences as PreferenceStore
import app.BaseModel
import o.HttpClient as IdpMode

class IdpSettingsModel(private val preferenceStore: PreferenceStore) : BaseModel() {

    val selected: Lazy<StateHolder<Boolean>> = lazy {
        StateHolder(false)
    }

    val isIdpFragment: Lazy<StateHolder<Boolean>> = lazy {
        val mode =
            IdpMode.fromCode(preferenceStore.getInt("idp_main_view"))
        StateHolder(mode == IdpMode.IDP_FRAGMENT)
    }

    fun saveIdpMode(idpMode: Int) {
        preferenceStore.putInt(
            "idp_main_view",
            idpMode
        )
        // If the holder was not created yet, reading .value creates it from the value just
        // written. The assignment then sets the same result again.
        isIdpFragment.value.value = idpMode == IdpMode.IDP_FRAGMENT.code
        // This marks that a choice was made. It stays true for the rest of this model's life.
        selected.value.value = true
    }
}

package o

class IdpSettingsModel(private val preferenceStore: PreferenceStore) : BaseModel() {

    val selected: Lazy<StateHolder<Boolean>> = lazy {
        StateHolder(false)
    }

    /**
     * Built from the stored mode on first access, so later changes only show through saveIdpMode.
     */
    val isIdpFragment: Lazy<StateHolder<Boolean>> = lazy {
        val mode =
            IdpMode.fromValue(preferenceStore.getInt("idp_main_view"))
        StateHolder(mode == IdpMode.IDP_FRAGMENT)
    }

    /**
     * Persists the mode, keeps isIdpFragment in step with it, and marks that a choice was made.
     */
    fun saveIdpMode(idpMode: Int) {
        preferenceStore.setInt(
            "idp_main_view",
            idpMode
        )
        isIdpFragment.value.value = idpMode == IdpMode.IDP_FRAGMENT.value
        selected.value.value = true
    }
}

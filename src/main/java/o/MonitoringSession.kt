package o

import app.AppPreferences

/** The ID-protection monitoring state kept on this device. */
object MonitoringSession {

    /**
     * Drops the stored monitored items and breach count, so onboarding starts from an empty
     * monitoring state; the IdP login and the stored init status stay.
     */
    @JvmStatic
    fun resetState(preferences: AppPreferences) {
        preferences.preferences?.edit()
            ?.remove("IDP_LIMITED_EMAILS_STORAGE")
            ?.remove("BREACHES_COUNT")
            ?.commit()
    }
}

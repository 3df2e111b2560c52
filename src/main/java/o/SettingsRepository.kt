package o

/** The user's ID-protection settings on the backend. */
interface SettingsRepository {
    /** Checks the settings; true when they changed and the breaches must be read again. */
    suspend fun check(): AccessResult<Boolean>
}

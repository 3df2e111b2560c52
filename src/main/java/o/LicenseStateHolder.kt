package o

/** Hands out the one process-wide IdP licence state that storeLicense fills and LicenseHolder.awaitLicense waits on. */
class LicenseStateHolder {
    val state: LicenseHolder
        get() = STATE

    private companion object {
        val STATE = LicenseHolder()
    }
}

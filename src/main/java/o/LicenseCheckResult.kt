/*
 * Outcomes of a license check; LicenseStatusScreen stores a value's name as text.
 */
package o

enum class LicenseCheckResult {
    PASSED,
    LICENSE_NO_FEATURE,
    FAILED
}

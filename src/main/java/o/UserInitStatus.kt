/*
 * Because the status is stored by name, renaming a constant changes what earlier saves read back.
 */
package o

/** Outcome of the ID-protection user/init call, stored by name under IDP_USER_INIT_STATUS. */
enum class UserInitStatus {
    PASSED,
    FAILED,
    LICENSE_NO_FEATURE
}

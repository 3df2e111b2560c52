/*
 * Clears the verifier and then runs one verification. A Granted or Approved result sets granted to
 * true. Nothing here ever sets it back to false.
 */
package o

class VerificationModel(private val verifier: Verifier) : BaseModel() {

    val granted: StateHolder<Boolean> = StateHolder(false)

    suspend fun checkAccess() {
        verifier.clear()
        when(verifier.verify()) {
            is AccessResult.Completed.Success.Granted,
            is AccessResult.Completed.Success.Approved -> {
                granted.value = true
            }
            else -> {}
        }
    }
}

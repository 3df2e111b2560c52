/*
 * Runs recovery in two screens. This one reads the recovery code and asks VaultManager to decrypt
 * it. It then starts MasterPasswordRecoveredActivity for a result, passing the password and the
 * LOCK flag from this activity's own intent. Only an OK result is passed up, after which this
 * screen finishes.
 */
package o

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.BaseActivity
import app.ResultCallback
import app.VaultManager

/** Forgot-password screen: opens the recovery code, shows the recovered master password and returns it to the login. */
class ForgotPasswordActivity : BaseActivity() {
    /**
     * Set in loadContentViews; the !! uses below assume that ran before any click or callback.
     */
    private var codeField: EditText? = null

    override val contentView: Int
        get() = R.layout.activity_forgot_password

    override val upstreamViewName: String
        get() = "Forgot Master Password View"

    override fun loadContentViews() {
        codeField = findViewById<View>(R.id.recovery_code) as EditText
        (findViewById<View>(R.id.recover_button) as Button).setOnClickListener { recover() }
    }

    private fun recover() {
        val code = codeField!!.text.toString().trim()
        // The recovery code opens only against a stored vault (its salt is part of the key).
        if (code.isEmpty() || VaultManager.getInstance().needsRestore()) {
            codeField!!.error = getString(R.string.recovery_code_invalid)
            return
        }
        // Decryption is asynchronous. An empty result, onError and the checks above all show the
        // same invalid-code error on the field.
        VaultManager.getInstance().decryptRecoveryCode(code, object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                if (result.isEmpty()) {
                    codeField!!.error = getString(R.string.recovery_code_invalid)
                    return
                }
                val recovered = Intent(this@ForgotPasswordActivity, MasterPasswordRecoveredActivity::class.java)
                recovered.putExtra("MASTER_PASSWORD", result)
                // LOCK defaults to false when the starting intent does not carry it.
                recovered.putExtra("LOCK", intent.getBooleanExtra("LOCK", false))
                startActivityForResult(recovered, RECOVERED_REQUEST)
            }

            override fun onError(error: String) {
                codeField!!.error = getString(R.string.recovery_code_invalid)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The recovered password goes back to the login, which signs in with it.
        if (requestCode == RECOVERED_REQUEST && resultCode == RESULT_OK) {
            // The data from the recovered screen goes to this screen's caller unchanged.
            setResult(RESULT_OK, data)
            finish()
        }
    }

    companion object {
        private const val RECOVERED_REQUEST = 1
    }
}

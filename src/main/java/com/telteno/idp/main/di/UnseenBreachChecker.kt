/*
 * Gates a breach lookup on stored preferences and a policy, then reports the repository's answer
 * through broadcasts. check asks shouldCheck first; when gated it returns Skipped without touching
 * the repository. Otherwise any Success broadcasts a license flag of true, plus a new-breach
 * dialog action when its value is true, and every other result broadcasts false; the repository
 * result itself is returned unchanged.
 */
package com.telteno.idp.main.di

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleObserver
import o.BreachRepository
import app.AppPreferences as PrefsHolder
import o.Result2
import o.UnseenBreachPolicy

class UnseenBreachChecker (
    private val context: Context,
    private val policy: UnseenBreachPolicy,
    private val repository: BreachRepository,
) : LifecycleObserver {

    suspend fun check(): Result2<Boolean>{
        val isCheckNeeded = shouldCheck()
        return if (isCheckNeeded) {
           val result = repository.source.hasNewBreach()
            if(result is Result2.Success){
                val refreshIntent = Intent().apply{
                    putExtra("isIdpLicenseValid", true)
                    action = "check Idp License"
                }
                context.sendBroadcast(refreshIntent);

                if(result.value){
                    val hasNewBreach = Intent().apply {
                        action = "NEW_BRCH_DIALOG_ACTION"
                    }
                    context.sendBroadcast(hasNewBreach);
                }
                result
            }else{
                val refreshIntent = Intent().apply{
                    putExtra("isIdpLicenseValid", false)
                    action = "check Idp License"
                }
                context.sendBroadcast(refreshIntent);
                result
            }
        } else {
            Result2.Skipped(reason = "call is not needed")
        }
    }


    /**
     * Returns true if breach check should be performed
     */
    private fun shouldCheck() : Boolean{
        // Only the exact string "1" under "locked" blocks the check; absent preferences read as
        // empty and let it proceed.
        val userSignedIn = (PrefsHolder.preferences?.getString("locked","") ?: "") == "1"
        if (userSignedIn) return false
        val shouldCheck = policy.shouldCheck()
        if (!shouldCheck) return false
        // A stored true here suppresses the check; absent preferences default to false.
        val shouldSkipFirstOne = PrefsHolder.preferences?.getBoolean("idp_unseen_first_time_call", false) ?: false
        return !shouldSkipFirstOne
    }
}

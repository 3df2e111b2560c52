/*
 * Receives the clear-clipboard broadcast. It empties the clipboard only if the first item, coerced
 * to text, hashes to the value carried in the intent. A clipboard with no clip or no items is left
 * alone. Anything the user copied since then produces a different hash, so it is kept.
 */
package com.telteno.key.services

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import o.PasswordHasher

/**
 * The alarm JsEvaluatorInterface.copyToClipboard sets: two minutes after a copy it clears the
 * clipboard, but only while it still holds the copied text (compared by the hash in the intent).
 */
class BroadcastCleanClipboard : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip ?: return
        if (clip.itemCount == 0) return
        val current = clip.getItemAt(0).coerceToText(context).toString()
        if (PasswordHasher.hash(current) == intent.getStringExtra("passwordHash")) {
            clipboard.clearPrimaryClip()
        }
    }
}

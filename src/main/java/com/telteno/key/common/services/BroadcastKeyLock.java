/*
 * Marks the app as locked when any non-null broadcast arrives, unless preferences are loaded with
 * rememberMe true.
 */
package com.telteno.key.common.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.AppPreferences;

public class BroadcastKeyLock extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (AppPreferences.preferences == null || !AppPreferences.preferences.getBoolean("rememberMe", false)) {
				AppPreferences.putString("locked", "1");
			}
		}
	}
}

/*
 * Decides on the worker thread when a new session starts, using preference values for expiry, a
 * pending flag and the last session time. checkForeground and onSessionUpdate each set
 * sessionPending when isSessionExpired is true. startSession acts only while enabledState is true:
 * it records the time, sets an "auto" property, clears the pending flag and logs one or two
 * events.
 */
package o;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.TextUtils;

final class SessionTracker {
    final SessionService service;

    SessionTracker(SessionService service) {
        this.service = service;
    }

    final void checkForeground() {
        this.service.checkOnWorkerThread();
        if (this.service.getPreferences().isSessionExpired(this.service.getClock().currentTimeMillis())) {
            // The pending flag is set even when the app is not in the foreground, so a later
            // onSessionUpdate still starts the session.
            this.service.getPreferences().sessionPending.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            if (runningAppProcessInfo.importance == 100) {
                this.service.getLogger().verbose().log("Detected application was in foreground");
                // Passes markSession false, so this path never adds the extra marker value.
                startSession(this.service.getClock().currentTimeMillis(), false);
            }
        }
    }

    final void onSessionUpdate(long timeMillis, boolean markSession) {
        this.service.checkOnWorkerThread();
        SessionService.prepare(this.service);
        if (this.service.getPreferences().isSessionExpired(timeMillis)) {
            this.service.getPreferences().sessionPending.set(true);
        }
        // Stored after the expiry check, so expiry is judged against the previous session time,
        // not this one.
        this.service.getPreferences().lastSessionTime.set(timeMillis);
        // The flag may remain from an earlier call, so a session can start here even when this
        // call saw no fresh expiry.
        if (this.service.getPreferences().sessionPending.get()) {
            startSession(timeMillis, markSession);
        }
    }

    private final void startSession(long timeMillis, boolean markSession) {
        this.service.checkOnWorkerThread();
        // When disabled nothing is written and sessionPending stays true, so the next update tries
        // again.
        if (this.service.enabledState.get()) {
            this.service.getPreferences().lastSessionTime.set(timeMillis);
            long elapsed = this.service.getClock().elapsedRealtime();
            this.service.getLogger().verbose().logValue("Session started, time", Long.valueOf(elapsed));
            // Integer division truncates: 1234567 ms gives 1234 s.
            long timeSeconds = timeMillis / 1000;
            this.service.getEventRecorder().setProperty("auto", "", Long.valueOf(timeSeconds), timeMillis);
            this.service.getPreferences().sessionPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("", timeSeconds);
            // The extra value 1 is added only when the config flag is enabled and the caller asked
            // to mark the session.
            if (this.service.getConfig().isEnabled(CalendarItemStyle.SESSION_FLAG) && markSession) {
                bundle.putLong("", 1);
            }
            this.service.getEventRecorder().logEvent("auto", "", timeMillis, bundle);
            if (FeatureSwitches.isActive() && this.service.getConfig().isEnabled(CalendarItemStyle.SESSION_VALUE_FLAG)) {
                String storedValue = this.service.getPreferences().sessionValue.get();
                // TextUtils.isEmpty treats null and an empty string alike, so either skips the
                // second event.
                if (!TextUtils.isEmpty(storedValue)) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("", storedValue);
                    this.service.getEventRecorder().logEvent("auto", "", timeMillis, bundle2);
                }
            }
        }
    }
}

/*
 * Schedules a job's next attempt through AlarmManager as a broadcast to AlarmReceiver. The job is
 * identified by a data URI built from its backend name, mapped priority and Base64 extras. The
 * two-argument schedule delegates with force false, so a broadcast already pending for the same
 * job is left alone, while force true always reschedules it. The trigger time is the backoff
 * policy's base delay plus the delay that NextRunCalculator derives from the job's priority, the
 * clock's reading for the job and the attempt number.
 */
package o;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

public final class AlarmScheduler
implements ScheduleStrategy {
    private final BackoffPolicy backoffPolicy;
    private final Context context;
    private final Clock inputHandler;
    private final NextRunCalculator nextRunCalculator;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context, Clock clock, BackoffPolicy backoffPolicy, NextRunCalculator nextRunCalculator) {
        this(context, clock, (AlarmManager)context.getSystemService("alarm"), backoffPolicy, nextRunCalculator);
    }

    private AlarmScheduler(Context context, Clock clock, AlarmManager alarmManager, BackoffPolicy backoffPolicy, NextRunCalculator nextRunCalculator) {
        this.context = context;
        this.inputHandler = clock;
        this.alarmManager = alarmManager;
        this.backoffPolicy = backoffPolicy;
        this.nextRunCalculator = nextRunCalculator;
    }

    // Looks the broadcast up with FLAG_NO_CREATE (plus FLAG_IMMUTABLE from API 23), so nothing gets created
    private boolean alarmExists(Intent intent) {
        int flags = Build.VERSION.SDK_INT >= 23 ? 603979776 : 536870912;
        return PendingIntent.getBroadcast(this.context, 0, intent, flags) != null;
    }

    @Override
    public final void schedule(JobInfo jobInfo, int attemptNumber) {
        this.schedule(jobInfo, attemptNumber, false);
    }

    @Override
    public final void schedule(JobInfo jobInfo, int attemptNumber, boolean force) {
        // Job identity goes in the data URI because PendingIntent matching compares data but
        // ignores extras, so attemptNumber is not part of the match and a retry at a new attempt
        // still finds the earlier alarm.
        Uri.Builder builder = new Uri.Builder();
        builder.appendQueryParameter("backendName", jobInfo.getBackendName());
        builder.appendQueryParameter("priority", String.valueOf(PriorityMapper.toInt(jobInfo.getPriority())));
        if (jobInfo.getExtras() != null) {
            String extras = Base64.encodeToString(jobInfo.getExtras(), 0);
            builder.appendQueryParameter("extras", extras);
        }
        Uri uri = builder.build();
        Intent intent = new Intent(this.context, AlarmReceiver.class);
        intent.setData(uri);
        intent.putExtra("attemptNumber", attemptNumber);
        // Without force, an existing pending broadcast for this job ends the call here, so the
        // alarm already registered keeps its original time.
        if (!force && this.alarmExists(intent)) {
            String tag = Build.VERSION.SDK_INT < 26 ? LogTag.build("TRuntime.", "AlarmManagerScheduler") : "TRuntime.".concat("AlarmManagerScheduler");
            Log.isLoggable(tag, 3);
            return;
        }
        long nextCallTime = this.inputHandler.getNow(jobInfo);
        // This result is added to the backoff base delay below; for example, a base delay of 30000
        // and a calculated 5000 give 35000 as the trigger value.
        long delay = this.nextRunCalculator.calculate(jobInfo.getPriority(), nextCallTime, attemptNumber);
        Long.valueOf(delay);
        Long.valueOf(nextCallTime);
        Integer.valueOf(attemptNumber);
        if (Build.VERSION.SDK_INT < 26) {
            LogTag.build("TRuntime.", "AlarmManagerScheduler");
        } else {
            "TRuntime.".concat("AlarmManagerScheduler");
        }
        int flags = Build.VERSION.SDK_INT >= 23 ? 67108864 : 0;
        // Uses the same request code 0 and data URI as alarmExists, so this is the PendingIntent
        // that check looked for, and set replaces any alarm already registered for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent, flags);
        this.alarmManager.set(3, this.backoffPolicy.getBaseDelay() + delay, pendingIntent);
    }
}

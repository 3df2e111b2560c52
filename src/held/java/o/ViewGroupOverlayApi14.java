/*
 * One-shot broadcast receiver. When a broadcast arrives while its held object reports enabled, it
 * makes two FirebaseInstanceId calls, then unregisters itself and drops the reference.
 */
package o;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

final class ViewGroupOverlayApi14 extends BroadcastReceiver
{

    ViewGroupOverlayApi18 api;

    public ViewGroupOverlayApi14(ViewGroupOverlayApi18 viewgroupoverlayapi18)
    {
        api = viewgroupoverlayapi18;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // After the first handled broadcast api is null, so any later delivery does nothing.
        if (api == null)
        {
            return;
        }
        if (api.isEnabled())
        {
            FirebaseInstanceId.RegexUtil$CheckedPatternSyntaxException();
            FirebaseInstanceId.read(api, 0L);
            FirebaseApp app = api.receiver.app;
            // Throws instead of unregistering when the app's deleted flag is set.
            if (app.FormatUtil$ExcessiveOrMissingFormatArgumentException.get())
            {
                throw new IllegalStateException("FirebaseApp was deleted");
            }
            app.RemoteActionCompatParcelizer.unregisterReceiver(this);
            api = null;
            return;
        } else
        {
            return;
        }
    }
}

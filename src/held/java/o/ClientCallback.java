/*
 * Handles the outcome of a binder connection for a client. verifyAndBind checks the binder's
 * interface descriptor against the client's and turns the binder into a service through the
 * client. onCallbackFailed passes a failed result to an optional receiver and then to the client.
 */
package o;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

public final class ClientCallback extends BaseCallback {

    public final IBinder binder;

    final applyOffsets client;

    public ClientCallback(applyOffsets gmsClient, int i, IBinder binder, Bundle bundle) {
        super(gmsClient, i, bundle);
        this.client = gmsClient;
        this.binder = binder;
    }

    @Override
    protected final void onCallbackFailed(getExpandedTitleGravity result) {
        // The receiver is notified only when present, but the client is always told.
        if (applyOffsets.MediaBrowserCompat$MediaItem(client) != null) {
            applyOffsets.MediaBrowserCompat$MediaItem(client).FormatUtil$IllegalFormatConversionCategoryException(result);
        }
        client.FormatUtil$ExcessiveOrMissingFormatArgumentException(result);
    }

    @Override
    protected final boolean verifyAndBind() {
        String interfaceDescriptor;
        try {
            IBinder binder = this.binder;
            // A RemoteException while reading the descriptor is logged as a dead service and
            // yields false instead of propagating.
            BinderUtils.checkBinder(binder);
            interfaceDescriptor = binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
        if (!client.createFullyDrawnExecutor().equals(interfaceDescriptor)) {
            String serviceDescriptor = client.createFullyDrawnExecutor();
            // The builder is presized to both strings' lengths plus 34, which is the length of the
            // fixed text "service descriptor mismatch: " (29) plus " vs. " (5).
            Log.e("GmsClient", new StringBuilder(String.valueOf(serviceDescriptor).length() + 34 + String.valueOf(interfaceDescriptor).length()).append("service descriptor mismatch: ").append(serviceDescriptor).append(" vs. ").append(interfaceDescriptor).toString());
            return false;
        }
        IInterface service = client.RegexUtil$CheckedPatternSyntaxException(binder);
        // Binding fails if no service comes back or if neither the call with (2, 4) nor the call
        // with (3, 4) returns true.
        if (service == null || !(applyOffsets.FormatUtil$ExcessiveOrMissingFormatArgumentException(client, 2, 4, service) || applyOffsets.FormatUtil$ExcessiveOrMissingFormatArgumentException(client, 3, 4, service))) {
            return false;
        }
        // Clears this field before the connection bundle is fetched and handed to the receiver,
        // when there is one.
        client.MediaBrowserCompat$CustomActionResultReceiver = null;
        Bundle connectionHint = client.MediaSessionCompat$Token();
        if (applyOffsets.FormatUtil$ExcessiveOrMissingFormatArgumentException(client) != null) {
            applyOffsets.FormatUtil$ExcessiveOrMissingFormatArgumentException(client).RemoteActionCompatParcelizer(connectionHint);
        }
        return true;
    }
}

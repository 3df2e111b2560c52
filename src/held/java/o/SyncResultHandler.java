/*
 * Turns a string result into a sync event on the shared bus. Empty input, or a blob lacking info,
 * posts a SyncFailedEvent carrying the blob and SyncManager's sync state. Otherwise BlobInfoReader
 * reads the info, and its callback posts a SyncTokenEvent with the stored token on non-empty text,
 * or the same failure event on empty text.
 */
package o;

import android.text.TextUtils;

import com.telteno.key.common.internal.BusProvider;
import com.telteno.key.common.internal.pojo.Blob;

public final class SyncResultHandler extends StringCallback {
    final Blob blob;
    final SyncManager country;
    final String token;

    public SyncResultHandler(SyncManager syncManager, Blob blob, String str) {
        this.country = syncManager;
        this.blob = blob;
        this.token = str;
    }

    @Override
    public final void onResult(String str) {
        if (TextUtils.isEmpty(str)) {
            BusProvider.getInstance().post(new SyncFailedEvent(this.blob, SyncManager.syncStateOf(this.country)));
            return;
        }
        if (this.blob == null || this.blob.getInfo() == null) {
            BusProvider.getInstance().post(new SyncFailedEvent(this.blob, SyncManager.syncStateOf(this.country)));
        } else {
            // Inside the callback, this names the callback itself, so the outer handler is kept
            // here to reach its blob, manager and token.
            final SyncResultHandler syncResultHandler = this;
            BlobInfoReader.read(this.blob.getInfo(), new StringCallback() {
                @Override
                public final void onInfoResult(String str) {
                    if (str.isEmpty()) {
                        BusProvider.getInstance().post(new SyncFailedEvent(syncResultHandler.blob, SyncManager.syncStateOf(syncResultHandler.country)));
                    } else {
                        BusProvider.getInstance().post(new SyncTokenEvent(syncResultHandler.token));
                    }
                }
            });
        }
    }
}

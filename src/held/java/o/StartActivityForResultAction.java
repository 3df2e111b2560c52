/*
 * A RedirectAction that, when executed, starts the stored Intent from the stored Activity,
 * expecting a result under requestCode. If the Intent is null, execute does nothing, so the
 * Activity is not touched.
 */
package o;

import android.app.Activity;
import android.content.Intent;

final class StartActivityForResultAction extends RedirectAction {
    final Intent intent;
    final Activity activity;
    final int requestCode;

    StartActivityForResultAction(Intent intent, Activity activity, int requestCode) {
        super();
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // o.RedirectAction
    public final void execute() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, this.requestCode);
        }
    }
}

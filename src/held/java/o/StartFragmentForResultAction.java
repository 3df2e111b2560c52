/*
 * A RedirectAction that, when executed, starts the stored Intent through the stored Fragment,
 * expecting a result under requestCode. If the Intent is null, execute does nothing, so the
 * Fragment is not touched.
 */
package o;

import android.content.Intent;

import androidx.fragment.app.Fragment;

final class StartFragmentForResultAction extends RedirectAction {
    final Intent intent;
    final Fragment fragment;
    final int requestCode;

    StartFragmentForResultAction(Intent intent, Fragment fragment, int requestCode) {
        super();
        this.intent = intent;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override // o.RedirectAction
    public final void execute() {
        Intent intent = this.intent;
        if (intent != null) {
            this.fragment.startActivityForResult(intent, this.requestCode);
        }
    }
}

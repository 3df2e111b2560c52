/*
 * Gives BaseActivity subclasses the app_rate layout as their content view.
 */
package o;

import app.BaseActivity;

public abstract class CenteredBase extends BaseActivity {
    @Override // app.BaseActivity
    public int getContentView() {
        return R.layout.app_rate;
    }
}

/*
 * Callback interface with separate primary and secondary actions, each given a View.
 */
package o;

import android.view.View;

public interface JsCallback {
    void onPrimary(View view);

    void onSecondary(View view);
}

/*
 * Opens a fixed community web page from the help screen in whichever app handles a VIEW intent for
 * that link.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class IdProtectionLinkListener implements View.OnClickListener {
    private HelpActivity activity;

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://community.vendor.example/en/categories/idprotection"));
        // Without a resolving activity, startActivity would throw ActivityNotFoundException, so in
        // that case the click does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public IdProtectionLinkListener(HelpActivity helpActivity) {
        activity = helpActivity;
    }
}

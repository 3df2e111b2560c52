/*
 * On click, opens a fixed web address through a VIEW intent, using the context given at
 * construction.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OpenWebsiteClickListener implements View.OnClickListener {
    private Context context;

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://account-portal.example"));
        // Starting the activity only when one can handle the intent avoids an
        // ActivityNotFoundException, and otherwise the click does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public OpenWebsiteClickListener(Context context) {
        this.context = context;
    }
}

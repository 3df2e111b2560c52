/*
 * Handles the help screen's contact tap by building a SENDTO intent from the contact_email string
 * resource and starting it from the same HelpActivity.
 */
package o;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Starts an e-mail to the support contact address from the help screen. */
public final class ContactClickListener implements View.OnClickListener {
    private final HelpActivity activity;

    public ContactClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // ACTION_SENDTO with a mailto: URI limits the matching apps to mail clients.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
        // Skipped when no mail app is installed, which would otherwise throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}

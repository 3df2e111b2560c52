package o;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens a fixed web address in the browser when its row is tapped (support, account unlink, help links). */
public class OpenUrlClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    public OpenUrlClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Skipped when no browser resolves the address, which would otherwise throw.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}

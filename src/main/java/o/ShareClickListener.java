/*
 * Shares one alert card's text and link through the system chooser when the card's share button is
 * tapped.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    private BreachAlertActivity.BreachAlertAdapter adapter;
    private BreachAlertActivity.BreachAlertAdapter.AlertViewHolder holder;


    ShareClickListener(BreachAlertActivity.BreachAlertAdapter adapter, BreachAlertActivity.BreachAlertAdapter.AlertViewHolder Holder) {
        this.adapter = adapter;
        holder = Holder;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        // The text is read from the holder's views at click time, so the share uses whatever the
        // card shows then.
        String content = holder.contentText.getText().toString();
        String url = holder.urlText.getText().toString();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.addFlags(524288);
        // The subject is the text followed by a fixed hashtag, and the body puts the link on its
        // own line after the text.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, content.concat((" [#SampleVault]")));
        emailIntent.putExtra(Intent.EXTRA_TEXT, content.concat("\n").concat(url));
        // If no activity can handle the send intent, the tap does nothing.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(emailIntent, "Share link using"));
        }
    }
}

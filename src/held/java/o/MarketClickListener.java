package o;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

public final class MarketClickListener implements View.OnClickListener {
    private RatePrompt callback;
    private String marketId;

    public MarketClickListener(RatePrompt callback, String str) {
        this.callback = callback;
        this.marketId = str;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("market://details?id=").append(this.marketId).toString()));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the store opens in its own task.
        intent.addFlags(268435456);
        // If no app handles the market URI, the exception is caught, and the prompt still fades
        // out and records the click.
        try {
            this.callback.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (this.callback.dismissed) {
            }
        }
        RatePrompt.fadeOut(this.callback, this.callback.container);
        this.callback.editor.putBoolean("clicked", true);
        // apply writes asynchronously but exists only from API level 9; older releases fall back
        // to the synchronous commit.
        if (Build.VERSION.SDK_INT >= 9) {
            this.callback.editor.apply();
        } else {
            this.callback.editor.commit();
        }
        if (this.callback.listener != null) {
            RatePrompt.Listener listener = this.callback.listener;
        }
    }
}

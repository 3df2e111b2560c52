/*
 * Holds references to the widgets of one card screen so callers reach each view through a field
 * instead of looking it up. The single constructor receives every view and stores it, and the
 * class has no other behaviour.
 */
package app;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class CardScreenBinding {
    /**
     * Public final fields are assigned once in the constructor and are readable, but not
     * replaceable, from outside.
     */
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final TextView textView;
    public final AppBarLayout appBarLayout;
    public final AddCardButton addCardButton;
    /**
     * One of seven private, non-final fields; unlike the public ones, code outside this class has
     * no access to it.
     */
    private TextView textView2;
    /**
     * These three fields share the TextView type with their neighbours, so only parameter order
     * decides which view lands in which field.
     */
    public final TextView cardExpirationMonth;
    public final TextView cardExpirationYear;
    public final TextView cardExpirationSeparator;
    public final CollapsingToolbarLayout collapsingToolbar;
    public final TextView textView3;
    public final TextView cardNumber;
    public final TextView balance;
    private ImageView imageView2;
    /**
     * Typed ToolbarView, the same type as toolbar2, iconSettings and actionBar.
     */
    public final ToolbarView toolbar;
    private TextView textView4;
    private ImageView tabStats;
    public final ImageView tabInfo;
    public final TextView tx3;
    /**
     * pagerCards and layoutDots are both PagerView, so a swapped argument would still compile and
     * silently exchange the two.
     */
    public final PagerView pagerCards;
    public final PagerView layoutDots;
    public final ToolbarView toolbar2;
    private ImageView iconApp;
    public final TextView nfcTitle;
    public final TextView nfcSub;
    public final Button nfcCancel;
    public final LinearLayout nfcNotAvailable;
    public final TextView nfcOffTitle;
    /**
     * Typed SettingsButton, an app class rather than a plain Button like nfcCancel, ok and cancel.
     */
    public final SettingsButton nfcNfcSettings;
    public final ToolbarView iconSettings;
    public final TextView textView5;
    public final ProgressBar progressBar;
    public final RelativeLayout background;
    private TextView loadingText;
    public final Button ok;
    public final TextView textView12;
    /**
     * Typed CardBackgroundView, the only field of that type in the binding.
     */
    public final CardBackgroundView cardBg;
    public final TextView cardData;
    public final TextView cardCode;
    public final Button cancel;
    public final LinearLayout instructions;
    public final TextView instructionsTitle;
    private ToolbarView actionBar;
    public final TextView tvReady;
    public final ImageView imageView3;
    public final TextView meOn;
    public final ImageView phoneNfcOn;
    public final TextView tx2;

    /**
     * Takes 48 views in the same order as the field declarations and stores each under the
     * matching name. There are no null or type checks, so a null argument simply becomes a null
     * field. Long runs of parameters share a type (TextView, ImageView, ToolbarView), so a caller
     * must keep the order exact because a swap would compile without error.
     */
    public CardScreenBinding(FrameLayout frameLayout, ImageView imageView, TextView textView, AppBarLayout appBarLayout, AddCardButton addCardButton, TextView textView2, TextView cardExpirationMonth, TextView cardExpirationYear, TextView cardExpirationSeparator, CollapsingToolbarLayout collapsingToolbar, TextView textView3, TextView cardNumber, TextView balance, ImageView imageView2, ToolbarView toolbar, TextView textView4, ImageView tabStats, ImageView tabInfo, TextView tx3, PagerView pagerCards, PagerView layoutDots, ToolbarView toolbar2, ImageView iconApp, TextView nfcTitle, TextView nfcSub, Button nfcCancel, LinearLayout nfcNotAvailable, TextView nfcOffTitle, SettingsButton nfcNfcSettings, ToolbarView iconSettings, TextView textView5, ProgressBar progressBar, RelativeLayout background, TextView loadingText, Button ok, TextView textView12, CardBackgroundView cardBg, TextView cardData, TextView cardCode, Button cancel, LinearLayout instructions, TextView instructionsTitle, ToolbarView actionBar, TextView tvReady, ImageView imageView3, TextView meOn, ImageView phoneNfcOn, TextView tx2) {
        this.frameLayout = frameLayout;
        this.imageView = imageView;
        this.textView = textView;
        this.appBarLayout = appBarLayout;
        this.addCardButton = addCardButton;
        this.textView2 = textView2;
        this.cardExpirationMonth = cardExpirationMonth;
        this.cardExpirationYear = cardExpirationYear;
        this.cardExpirationSeparator = cardExpirationSeparator;
        this.collapsingToolbar = collapsingToolbar;
        this.textView3 = textView3;
        this.cardNumber = cardNumber;
        this.balance = balance;
        this.imageView2 = imageView2;
        this.toolbar = toolbar;
        this.textView4 = textView4;
        this.tabStats = tabStats;
        this.tabInfo = tabInfo;
        this.tx3 = tx3;
        this.pagerCards = pagerCards;
        this.layoutDots = layoutDots;
        this.toolbar2 = toolbar2;
        this.iconApp = iconApp;
        this.nfcTitle = nfcTitle;
        this.nfcSub = nfcSub;
        this.nfcCancel = nfcCancel;
        this.nfcNotAvailable = nfcNotAvailable;
        this.nfcOffTitle = nfcOffTitle;
        this.nfcNfcSettings = nfcNfcSettings;
        this.iconSettings = iconSettings;
        this.textView5 = textView5;
        this.progressBar = progressBar;
        this.background = background;
        this.loadingText = loadingText;
        this.ok = ok;
        this.textView12 = textView12;
        this.cardBg = cardBg;
        this.cardData = cardData;
        this.cardCode = cardCode;
        this.cancel = cancel;
        this.instructions = instructions;
        this.instructionsTitle = instructionsTitle;
        this.actionBar = actionBar;
        this.tvReady = tvReady;
        this.imageView3 = imageView3;
        this.meOn = meOn;
        this.phoneNfcOn = phoneNfcOn;
        this.tx2 = tx2;
    }
}

/*
 * Lets the user pick a style and a color for a card icon and returns the choice to the caller. The
 * starting icon comes from the style, color and title extras of the launching intent. onPrimary
 * and onSecondary rebuild the icon from the tapped view's tag and the current state. Leaving
 * through home, the apply action or the back key returns five extras with RESULT_OK.
 */
package o;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import app.BaseActivity;
import app.ServiceIconFactory;

public class CardIconEditActivity extends BaseActivity implements JsCallback {

    /**
     * These keys name extras in both the incoming intent and the result; url and type are only
     * written on return.
     */
    public static final String TITLE_KEY = "title";
    public static final String STYLE_KEY = "style";
    public static final String COLOR_KEY = "color";
    public static final String URL_KEY = "url";
    public static final String TYPE_KEY = "type";

    private ImageView iconView;
    private ServiceIconFactory iconFormatter;
    /**
     * Current icon; each tap replaces it, and its fields are what the result carries.
     */
    private ServiceIconFactory.IconResult iconState;
    private ColorAdapter styleAdapter;
    private ColorPaletteAdapter colorAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_cardicon_edit;
    }

    @Override
    public String getUpstreamViewName() {
        return "Card Icon Edit View";
    }

    @Override
    public void loadContentViews() {
        Intent intent = getIntent();
        // Without an intent nothing is built, so the icon and both lists stay unfilled.
        if (intent == null) {
            return;
        }
        iconFormatter = new ServiceIconFactory(this);
        styleAdapter = new ColorAdapter(this, this, iconFormatter);
        colorAdapter = new ColorPaletteAdapter(this, this);
        iconState = iconFormatter.getInitialsIcon(
                intent.getStringExtra(STYLE_KEY),
                intent.getStringExtra(COLOR_KEY),
                intent.getStringExtra(TITLE_KEY)
        );
        iconView = findViewById(R.id.icon);
        iconView.setImageDrawable(iconState.drawable);

        // One decoration, sized from the minimum icon size and the card style margin, is shared by
        // both lists.
        SpacingDecoration spacingDecoration = new SpacingDecoration(
                getResources().getDimensionPixelSize(R.dimen.min_icon_size),
                getResources().getDimensionPixelSize(R.dimen.card_style_margin));

        setHandler styleListView = findViewById(R.id.card_style);
        styleListView.addItemDecoration(spacingDecoration);
        styleListView.setHasFixedSize(true);
        // Each list is given its item count and the minimum icon size before it receives its
        // adapter.
        styleListView.setMarginAndCount(styleAdapter.getItemCount(),
                getResources().getDimensionPixelSize(R.dimen.min_icon_size));
        styleListView.setAdapter(styleAdapter);

        setHandler colorListView = findViewById(R.id.card_color);
        colorListView.addItemDecoration(spacingDecoration);
        colorListView.setHasFixedSize(true);
        colorListView.setMarginAndCount(colorAdapter.getItemCount(),
                getResources().getDimensionPixelSize(R.dimen.min_icon_size));
        colorListView.setAdapter(colorAdapter);
    }

    @Override
    public final void onPrimary(View view) {
        // The tapped view's tag is read as a style key; background color and text carry over from
        // the current icon.
        iconState = iconFormatter.getServiceIcon(
                (String) view.getTag(), iconState.background, iconState.text);
        iconView.setImageDrawable(iconState.drawable);
    }

    @Override
    public final void onSecondary(View view) {
        // The tapped view's tag is read as the new color; style key and text carry over.
        iconState = iconFormatter.getInitialsIcon(iconState.key,
                (String) view.getTag(), iconState.text);
        iconView.setImageDrawable(iconState.drawable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bookmark, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Margins of the main view are applied again for the new configuration.
        setMargins(findViewById(R.id.main));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and apply both finish with the result, and every item, handled or not, is reported
        // as consumed by returning true.
        if (id == android.R.id.home || id == R.id.action_apply) {
            finishWithResult();
        }
        return true;
    }

    private void finishWithResult() {
        // All five fields of the current icon go back, so the caller gets the current choice even
        // if nothing was tapped.
        Intent intent = new Intent();
        intent.putExtra(STYLE_KEY, iconState.key);
        intent.putExtra(COLOR_KEY, iconState.background);
        intent.putExtra(TITLE_KEY, iconState.text);
        intent.putExtra(URL_KEY, iconState.url);
        intent.putExtra(TYPE_KEY, iconState.type);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event) {
        // Back also returns the current choice rather than cancelling; any other key returns
        // false, reporting it as not handled here.
        if (keyCode ==  KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return false;
    }
}

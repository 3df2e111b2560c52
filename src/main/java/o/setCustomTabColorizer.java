/*
 * Screen that shows a bundled local HTML page in a WebView with JavaScript enabled.
 */
package o;

import android.webkit.WebSettings;
import android.webkit.WebView;

import app.BaseActivity;

public class setCustomTabColorizer extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_other_apps;
    }

    @Override
    public String getUpstreamViewName() {
        return "Examplesoft apps view";
    }

    @Override
    public void loadContentViews() {
        WebView webapps = this.findViewById(R.id.other_apps_web);
        // Color 0 is fully transparent, so the activity background shows through the page.
        webapps.setBackgroundColor(0);
        WebSettings webSettings = webapps.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webapps.loadUrl("file:///android_asset/cross_sell/index.html");
    }
}

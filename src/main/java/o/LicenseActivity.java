/*
 * Screen that shows license text: it sets the action-bar title, reads the raw license resource
 * line by line into one string, then fills a formatted brief and the full text view.
 */
package o;

import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.BaseActivity;

public class LicenseActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.activity_license;
    }

    @Override // o.BaseActivity
    public void loadContentViews() {
        getSupportActionBar().setTitle(R.string.license_information);
        InputStream openRawResource = getResources().openRawResource(R.raw.license);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(openRawResource));
        StringBuilder sb = new StringBuilder();
        try {
            String readLine = bufferedReader.readLine();
            while (readLine != null) {
                sb.append(readLine);
                // readLine strips line terminators, so one newline is added back after each line;
                // any non-empty result therefore ends with a newline.
                sb.append('\n');
                readLine = bufferedReader.readLine();
            }
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.license_brief)).setText(getResources().getString(R.string.license_file_brief, "ID PROTECTION"));
        ((TextView) findViewById(R.id.license_text)).setText(sb.toString());
    }

    @Override // o.BaseActivity
    public String getUpstreamViewName() {
        return "License View";
    }
}

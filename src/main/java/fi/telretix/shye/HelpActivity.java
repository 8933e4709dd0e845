/*
 * Shows the bundled help guide in a WebView under a toolbar set to the info title and icon; both
 * the back key and the toolbar's back button finish the activity.
 */
package fi.telretix.shye;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.sharing.BaseActivity;

import fi.seehowyoueat.coach.R;

public class HelpActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_webview);
        Toolbar toolbar = (Toolbar) getContentChild().findViewById(R.id.barHere);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.info);
        ((ImageView) toolbar.findViewById(R.id.toolbar_icon)).setImageDrawable(getResources().getDrawable(R.drawable.info_green));
        this.webView = (WebView) findViewById(R.id.help_web);
        this.webView.setVerticalScrollBarEnabled(true);
        // Colour 0 is fully transparent, so the layout's background shows behind the page.
        this.webView.setBackgroundColor(0);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.loadUrl("file:///android_asset" + getResources().getString(R.string.guide_url));
        ((ImageView) getContentChild().findViewById(R.id.actionBackButton)).setOnClickListener(view -> finish());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the reference keeps the field from holding the destroyed view.
        this.webView = null;
    }
}

package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Hosts a single WebView that is created anew each time the view is created.
 */
public class WebViewFragment extends BaseFragment {
    public WebView webView;
    public boolean viewCreated;

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any earlier WebView is destroyed before it is replaced.
        WebView wv = webView;
        if (wv != null) wv.destroy();
        WebView webView = new WebView(i());
        this.webView = webView;
        viewCreated = true;
        return webView;
    }

    @Override
    public final void F() {
        WebView wv = webView;
        if (wv != null) {
            wv.destroy();
            webView = null;
        }
        G = true;
    }

    @Override
    public final void G() {
        viewCreated = false;
        G = true;
    }

    @Override
    public final void L() {
        super.L();
        // Expects webView to have been created by E before the pause and resume callbacks run.
        webView.onPause();
    }

    @Override
    public final void M() {
        webView.onResume();
        super.M();
    }
}

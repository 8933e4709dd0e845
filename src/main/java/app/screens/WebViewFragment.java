/*
 * Hosts a single WebView as the fragment's whole view, building a new one each time the view is
 * created and destroying the earlier one first. The view is destroyed for good in onDestroy, pause
 * and resume are forwarded to it, and viewCreated records whether a view currently exists.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends BaseFragment {
    public WebView webView;
    public boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView wv = webView;
        // An instance kept from an earlier view is destroyed before being replaced, so only one
        // WebView is alive at a time.
        if (wv != null) wv.destroy();
        WebView webView = new WebView(getActivity());
        this.webView = webView;
        viewCreated = true;
        return webView;
    }

    @Override
    public final void onDestroy() {
        WebView wv = webView;
        if (wv != null) {
            wv.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Expects webView to have been created by onCreateView before the pause and resume callbacks run.
        webView.onPause();
    }

    @Override
    public final void onResume() {
        webView.onResume();
        super.onResume();
    }
}

/*
 * Ties page loads to the fragment's progress bar: onPageStarted makes it visible and
 * onPageFinished sets it to GONE, and both skip the bar while the fragment holds none.
 */
package app.util;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.blog.WebPageFragment;

/**
 * The web page screen's client (kind 3): links open inside the same WebView, and the loading
 * indicator shows while a page loads.
 */
public final class PageWebViewClient extends WebViewClient {
    public final WebPageFragment fragment;
    public final int kind;

    public PageWebViewClient(WebPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into the same view and returning true keeps the WebView from handing the
        // link to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The null check lets a load callback arrive while the fragment has no progress bar
        // without throwing.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}

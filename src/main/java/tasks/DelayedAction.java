package tasks;

import android.webkit.WebView;

import app.blog.WebPageFragment;

/**
 * Posted an hour after a web page's WebView starts loading (kind 22): the kept WebView is reloaded,
 * so a page left open for that long shows fresh content.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final WebPageFragment fragment;

    public DelayedAction(int kind, WebPageFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The WebView is gone if the page was closed and destroyed in the meantime.
        WebView webView = fragment.webView;
        if (webView != null) {
            webView.reload();
        }
    }
}

/*
 * Shows a WebView's fullscreen video view by laying it over the activity's decor view in immersive
 * mode, and restores the saved system UI flags and requested orientation when the page asks to
 * hide it. onShowCustomView stores the view, callback and original state that onHideCustomView
 * later consumes, so a hide relies on a prior show.
 */
package app.blog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

public final class FullscreenChromeClient extends WebChromeClient {
	private final WebPageFragment fragment;
	private View customView;
	private int originalOrientation;
	private int originalUiVisibility;
	private CustomViewCallback customViewCallback;

	public FullscreenChromeClient(WebPageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public Bitmap getDefaultVideoPoster() {
		// A poster is supplied only while a custom view is showing; otherwise null is returned.
		if (this.customView == null) {
			return null;
		}
		return BitmapFactory.decodeResource(this.fragment.getActivity().getApplicationContext()
				.getResources(), 2130837573);
	}

	@Override
	public void onHideCustomView() {
		((FrameLayout) this.fragment.getActivity().getWindow().getDecorView())
				.removeView(this.customView);
		this.customView = null;
		this.fragment.getActivity().getWindow().getDecorView()
				.setSystemUiVisibility(originalUiVisibility);
		this.fragment.getActivity().setRequestedOrientation(originalOrientation);
		// Tells WebView the custom view is gone, after the window state has been put back.
		this.customViewCallback.onCustomViewHidden();
		this.customViewCallback = null;
	}

	@Override
	public void onShowCustomView(View paramView,
			CustomViewCallback paramCustomViewCallback) {
		// A show request while a view is already up hides the current view and drops the new one
		// instead of replacing it.
		if (this.customView != null) {
			onHideCustomView();
			return;
		}

		this.customView = paramView;
		this.originalUiVisibility = this.fragment.getActivity().getWindow()
				.getDecorView().getSystemUiVisibility();
		this.originalOrientation = this.fragment.getActivity()
				.getRequestedOrientation();
		this.customViewCallback = paramCustomViewCallback;

		((FrameLayout) this.fragment.getActivity().getWindow().getDecorView())
				.addView(this.customView, new FrameLayout.LayoutParams(-1, -1));

		// Immersive fullscreen: status and navigation bars are hidden, while the layout flags keep
		// content sized as if they were still there.
		this.fragment
		.getActivity()
		.getWindow()
		.getDecorView()
		.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE);
	}
}

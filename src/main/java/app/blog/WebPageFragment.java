package app.blog;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core2.ActionClickListener;
import app.screens.BaseFragment;
import app.util.PageWebViewClient;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import tasks.DelayedAction;

public class WebPageFragment extends BaseFragment {

	public String link;
	public String title;
	/**
	 * Posted one hour (3,600,000 ms) after the WebView starts loading; see setupWebPage.
	 */
	public final DelayedAction timeoutTask = new DelayedAction(22, this);
	public ProgressBar progressBar;
	public WebView webView;

	/**
	 * Creates a WebPageFragment with its link and title arguments.
	 * 
	 * @param link page address
	 * @param title title shown above the page
	 * @return WebPageFragment
	 */
	public static WebPageFragment newInstance(String link,
			String title) {
		WebPageFragment instance = new WebPageFragment();
		Bundle args = new Bundle();
		// The keys "Link" and "Title" must match the ones read back in onCreateView.
		args.putString("Link", link);
		args.putString("Title", title);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View rootView = inflater.inflate(R.layout.fragment_webview, container,
				false);

		((ImageView) rootView.findViewById(R.id.webBackButton))
		.setOnClickListener(new ActionClickListener(19, this));


		Bundle args = getArguments();
		this.link = args.getString("Link");
		this.title = args.getString("Title");
		
		((TextView)rootView.findViewById(R.id.webViewTitle)).setText(this.title);

		// The WebView is built and loaded only once. A recreated view reuses it without reloading,
		// after onDestroyView() has detached it from its old parent; a view with a parent cannot be added to
		// another.
		setupWebPage(rootView.getContext(), this.link);
		
        ((ViewGroup)rootView).addView(this.webView, this.webView.getLayoutParams());

		this.progressBar = (ProgressBar) rootView
				.findViewById(R.id.frag_blog_loading_indicator);
		// Replaces the plain WebViewClient set during setup.
		this.webView.setWebViewClient(new PageWebViewClient(this, 3));
		this.webView.setWebChromeClient(new FullscreenChromeClient(this));

		if (this.progressBar != null) {
			// Below 95 percent progress the bar is shown (0 is VISIBLE); otherwise it is removed
			// (8 is GONE).
			this.progressBar
					.setVisibility(this.webView.getProgress() < 95 ? 0 : 8);
		}

		return rootView;
	}

	@Override
    public void onDestroyView() {
        if (this.webView != null && getView() != null) {      
			if (this.webView.getParent().equals(getView())) {
				((ViewGroup) getView()).removeView(this.webView);
				this.webView.freeMemory();
			}
		}
		this.link = null;
		this.title = null;
		// Orientation 1 is portrait. Leaving the page locks portrait again, while onResume() allows full
		// sensor rotation.
		getActivity().setRequestedOrientation(1);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (this.webView != null) {
			ShyeApplication.from(this.webView.getContext().getApplicationContext()).mainHandler.removeCallbacks(this.timeoutTask);
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
		this.link = null;
		this.title = null;

	}
	
	@Override
	public void onResume() {
		super.onResume();
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	private void setupWebPage(Context context, String link) {
		if (this.webView == null) {
			Context ctx = context.getApplicationContext();
			
			// Uses the view's context, so the WebView can show dropdowns and script dialogs.
			this.webView = new WebView(context);
			this.webView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
			this.webView.setVerticalScrollBarEnabled(true);
			this.webView.setBackgroundColor(0);
			WebSettings webSettings = this.webView.getSettings();
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			this.webView.setWebViewClient(new WebViewClient());
			// indexOf returns -1 when there is no match, so a link without "://" always gets the
			// prefix. A link whose first dot comes before "://" is prefixed as well.
			int schemeStartIndex = link.indexOf("://");
			int urlStart = link.indexOf(".");
			// Links without a scheme ahead of the host are loaded over http
			if (schemeStartIndex < 0 || urlStart < schemeStartIndex)
			{
				link = "http://" + link;
			}
			this.webView.loadUrl(link);
			
			// Scheduled once per WebView creation, on the main handler.
			ShyeApplication.from(ctx).mainHandler.postDelayed(this.timeoutTask, 3600000L);
		}
	}
}

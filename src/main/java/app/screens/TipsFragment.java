/*
 * Tips screen built on a ViewPager whose page count grows with the application_usage_count value
 * obtained through the shared UsageTracker. A circle indicator is attached, and a
 * DiaryPageListener receives page changes. Pages mix week topic pages with numbered tips;
 * toTipIndex and getTipText turn a page index into a tip number or a week title. The first resume
 * after the activity is created jumps to the page after tipsRead, and later resumes recompute the
 * page count and notify the adapter. HtmlFragment loads a page from the app assets, and
 * resolveHtmlAsset finds an asset's .htm or .html name.
 */
package app.screens;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import app.ui3.FragmentHost;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import me.relex.circleindicator.CircleIndicator;

import reminder.UsageTracker;

public class TipsFragment extends BaseFragment {
    public static final int DEFAULT_TIP_PAGE = 0;
    /**
     * True until the first onResume after onActivityCreated. It decides whether onResume jumps to
     * the start page or refreshes the pager.
     */
    public boolean firstLaunch = true;
    public long lastUpdate = 0;
    public com.google.android.gms.common.f_2 prefs;
    /**
     * Taken in onResume from the tips_read key and used to pick the starting page.
     */
    public int tipsRead;
    public ViewPager tipsPager;
    /**
     * Number of pager pages, derived from the usage count and capped at 32.
     */
    public int pageCount = 0;

    public static class HtmlFragment extends WebViewFragment {
        /**
         * Path relative to the assets folder. It is empty by default, so it must be set before the
         * view is created.
         */
        public String htmlPath = "";

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            // The parent builds the view and the WebView; this.webView is read only when the
            // parent has set viewCreated.
            View viewOnCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
            WebView webView;
            if (this.viewCreated) {
                webView = this.webView;
            } else {
                webView = null;
            }
            // UTF-8 is used for pages that do not declare their own encoding.
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            StringBuilder sb = new StringBuilder();
            sb.append("file:///android_asset/");
            sb.append(this.htmlPath);
            webView.loadUrl(sb.toString());
            return viewOnCreateView;
        }
    }

    // Within the first four weeks every 8th page is a week topic (returns 0); other pages map to a tip number.
    public static int toTipIndex(int i) {
        // Examples: page 0 gives 0 (week 1 topic), page 1 gives 1 - 1 + 1 = 1, page 8 gives 0
        // (week 2 topic) and page 9 gives 9 - 2 + 1 = 8. Page 32 is in week 5, so it gives 32 - 4
        // + 1 = 29.
        int weekIndex = i / 8;
        int week = weekIndex + 1;
        if (week <= 4 && i % 8 == 0) {
            return 0;
        }
        // Subtracts the topic pages passed so far (one per week, at most 4), so tip numbers stay
        // consecutive across topic pages: page 7 gives 7 and page 9 gives 8.
        return (i - Math.min(week, 4)) + 1;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentHost) {
            FragmentHost host = (FragmentHost) activity;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // prefs is created here, before onResume reads tips_read from it.
        this.prefs = com.google.android.gms.common.f_2.b(getActivity());
        getContext();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Returns no view when there is no container to host it.
        if (viewGroup == null) {
            return null;
        }
        View viewInflate = layoutInflater.inflate(R.layout.fragment_tips, viewGroup, false);
        ShyeApplication shyeApplicationFrom = ShyeApplication.from(ShyeApplication.instance);
        // The UsageTracker is created lazily on the application object, so whichever screen asks
        // first creates it.
        if (shyeApplicationFrom.syncScheduler == null) {
            shyeApplicationFrom.syncScheduler = new UsageTracker(shyeApplicationFrom);
        }
        // Page count examples: usage 0 gives min(1, 4) + 0 = 1 page, and usage 10 gives min(2, 4)
        // + 10 = 12. Usage 30 gives 4 + 30 = 34, which is capped to 32.
        int usageCount = shyeApplicationFrom.syncScheduler.services.g("application_usage_count", 0);
        // One extra topic page per started week (at most 4), capped at 32 pages in total.
        this.pageCount = Math.min(Math.min((usageCount / 7) + 1, 4) + usageCount, 32);
        ViewPager viewPager = (ViewPager) viewInflate.findViewById(R.id.frag_tips_pager);
        this.tipsPager = viewPager;
        // With saving off, the pager's own position is not restored from saved state; onResume
        // sets the position from tipsRead.
        viewPager.setSaveEnabled(false);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        this.tipsPager.setAdapter(new HintPagerAdapter(this, getChildFragmentManager()));
        CircleIndicator circleIndicator = (CircleIndicator) viewInflate.findViewById(R.id.tips_indicator);
        circleIndicator.setViewPager(this.tipsPager);
        // Page changes go to a DiaryPageListener with action code 1, registered through the
        // indicator.
        circleIndicator.setOnPageChangeListener(new DiaryPageListener(this, 1));
        return viewInflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        // Clears the adapter and the pager reference when the view goes; onCreateView builds new
        // ones.
        this.tipsPager.setAdapter(null);
        this.tipsPager = null;
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloaded on every resume, before the first-launch branch uses it.
        this.tipsRead = this.prefs.g("tips_read", 0);
        // Later resumes recompute pageCount from the current usage count in the same way as
        // onCreateView, then notify the adapter of the change.
        if (!this.firstLaunch) {
            ShyeApplication shyeApplicationFrom = ShyeApplication.from(ShyeApplication.instance);
            if (shyeApplicationFrom.syncScheduler == null) {
                shyeApplicationFrom.syncScheduler = new UsageTracker(shyeApplicationFrom);
            }
            int usageCount = shyeApplicationFrom.syncScheduler.services.g("application_usage_count", 0);
            this.pageCount = Math.min(Math.min((usageCount / 7) + 1, 4) + usageCount, 32);
            this.tipsPager.getAdapter().notifyDataSetChanged();
        }
        if (this.firstLaunch) {
            int pages = this.pageCount;
            if (pages > 0) {
                // Example: tipsRead 0 starts at page 0 and tipsRead 5 starts at page 6; with only
                // 4 pages, that is clamped to page 3.
                int startPage = this.tipsRead;
                if (startPage <= 0) {
                    startPage = 0;
                } else {
                    startPage++;
                }
                this.tipsPager.setCurrentItem(Math.min(startPage, pages - 1));
            }
        }
        // Cleared after the first resume. onActivityCreated sets it again when the activity is
        // recreated.
        this.firstLaunch = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public final String getTipText(int i) {
        // A tip page gives the hint_of_the_day format filled with the tip number; for example,
        // page 9 shows tip 8.
        int tipIndex = toTipIndex(i);
        if (tipIndex > 0) {
            return String.format(getString(R.string.hint_of_the_day), Integer.valueOf(tipIndex));
        }
        // Otherwise the page must be a topic page in the first four weeks. For example, page 16 is
        // week 3 and returns the third entry of array_hint_week_titles.
        int week = (i / 8) + 1;
        int isTopicPage = 1;
        if (week > 4 || i % 8 != 0) {
            isTopicPage = 0;
        }
        int topic = isTopicPage != 0 ? week : 0;
        if (topic > 0) {
            return getResources().getStringArray(R.array.array_hint_week_titles)[topic - 1];
        }
        // Reached for pages that are neither a tip nor a topic, such as -1: Java division makes it
        // week 1, it is not a multiple of 8, and toTipIndex returns -1.
        throw new IllegalStateException(String.format("No topic or tip for pageIndex: %d", Integer.valueOf(i)));
    }

    // Looks for the asset with an .htm or .html extension; returns null if neither exists.
    public final String resolveHtmlAsset(String str) {
        // 46 is the character code of '.', so the text after the last dot is dropped. 'tip1.txt'
        // is tried as 'tip1.htm' and then 'tip1.html', and a name without a dot gets the suffix
        // appended.
        int lastDot = str.lastIndexOf(46);
        String baseName;
        if (lastDot >= 0) {
            baseName = str.substring(0, lastDot);
        } else {
            baseName = str;
        }
        AssetManager assets = getResources().getAssets();
        String resolved;
        try {
            resolved = baseName + ".htm";
            // Opening and closing the stream only checks that the asset exists. Any exception
            // moves on to the .html name.
            assets.open(resolved).close();
        } catch (Exception unused) {
            try {
                resolved = baseName + ".html";
                assets.open(resolved).close();
            } catch (Exception unused2) {
                resolved = null;
            }
        }
        if (resolved != null) {
            return resolved;
        }
        // Callers receive null and must handle it; the warning keeps the original argument.
        Log.w("k0", String.format("resolveHtmlAsset: failed to resolve: %s", str));
        return null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting the flag makes the next onResume jump to the start page again after the
        // activity is recreated.
        this.firstLaunch = true;
    }
}

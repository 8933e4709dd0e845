/*
 * Watches the day pager of TodayFragment. Without an active trial, holding a swipe at the minPage
 * edge or at page 0 opens the offer screen and records which edge was hit. On every scroll report
 * it also updates the title once a page settles, and it publishes the position to the view model
 * and to TodayFragment.cachedPage.
 */
package app.coach;

import android.content.Context;

import access.AccessChecks;
import app.util.AppNavigator;
import androidx.viewpager2.widget.ViewPager2;

public final class OfferPagerListener extends ViewPager2.OnPageChangeCallback {
    public final TodayFragment pager;

    /**
     * A value of -1 means no scroll state has been reported yet, and 1 is SCROLL_STATE_DRAGGING.
     */
    public int scrollState = -1;
    public int previousPosition = -1;

    public OfferPagerListener(TodayFragment pagerView) {
        this.pager = pagerView;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TodayFragment fragment = this.pager;
        if (!AccessChecks.isTrialActive(fragment.getContext())) {
            // At minPage, dragging alone is enough; otherwise the page must be settled at offset 0
            // on the same position as before. Page 0 needs the page to be settled, unchanged and
            // dragging all at once.
            if (position == fragment.minPage && ((positionOffset == 0.0f && this.previousPosition == position) || this.scrollState == 1)) {

                com.google.android.gms.common.f_2 tracker = fragment.prefs;
                Context context = fragment.requireContext();
                tracker.w("offer.shown.from", "Swipe");
                tracker.q("out_of_days_future");
                AppNavigator.openOfferScreen(context);
            } else if (position == 0 && this.previousPosition == 0 && positionOffset == 0.0f && this.scrollState == 1) {
                com.google.android.gms.common.f_2 tracker = fragment.prefs;
                Context context = fragment.requireContext();
                tracker.w("offer.shown.from", "Swipe");
                tracker.q("out_of_days_past");
                AppNavigator.openOfferScreen(context);
            }
        }
        if (positionOffset == 0.0f) {
            fragment.updateTitle(position);
        }
        // previousPosition only updates after the checks above, and only once a scroll state has
        // been seen, so those checks compare against the position reported earlier.
        if (this.previousPosition != position && this.scrollState != -1) {
            this.previousPosition = position;
        }
        fragment.viewModel.currentPage.setValue(position);
        TodayFragment.cachedPage = position;
    }

    @Override
    public final void onPageSelected(int i) {
    }
}

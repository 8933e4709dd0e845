/*
 * Checks that the Tips tab's pager grows with the days of use set before launch, and that each
 * page has its own bundled asset. openTips sets the usage keys, launches a registered user through
 * Steps and finds the tab's fragment by the pager's switcher tag. loadedPages then reads the URL
 * each created page's web view loaded. The first test also runs the activity through its lifecycle
 * and expects the same adapter to show a higher count.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import app.screens.HintPagerAdapter;
import app.screens.TipsFragment;
import com.google.android.gms.common.f_2;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Tips tab: one more tip page for each day of use, each page a bundled HTML page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class TipsTest {

    /**
     * Kept in a field so a test can later take the launched activity through pause, stop and
     * resume.
     */
    private ActivityController<MainActivity> app;

    private TipsFragment openTips(int daysOfUse) throws Exception {
        f_2 settings = f_2.b(Steps.app());
        // Given before the launch so the first screens start from this many days;
        // last_incremented_day gets the millis of today's midnight from LocalDate.toDate.
        settings.r(daysOfUse, "application_usage_count");
        settings.s("last_incremented_day", new LocalDate().toDate().getTime());
        app = Steps.launchRegistered();
        MainActivity main = app.get();
        Steps.selectTab(main, Steps.TIPS);
        return (TipsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":" + Steps.TIPS);
    }

    private static Set<String> loadedPages(TipsFragment tips) {
        Set<String> urls = new HashSet<>();
        // Only pages the pager has created have child fragments, so a page's URL appears here only
        // after setCurrentItem and an idle.
        for (Fragment page : tips.getChildFragmentManager().getFragments()) {
            urls.add(shadowOf(((TipsFragment.HtmlFragment) page).webView).getLastLoadedUrl());
        }
        return urls;
    }

    @Test
    public void tipsGrowWithDaysOfUse() throws Exception {
        // Nine days: week 1's topic and 7 tips, week 2's topic and tips 8 to 10.
        TipsFragment tips = openTips(9);
        PagerAdapter pages = tips.tipsPager.getAdapter();
        assertEquals(12, pages.getCount());
        assertEquals("Week 2: Regular meals", pages.getPageTitle(8));

        // Page 11 is the last of 12, tip 10; page 8 is week 2's topic, right after week 1's eight
        // pages.
        tips.tipsPager.setCurrentItem(11);
        AppTestSupport.idle(Duration.ofMillis(500));
        assertTrue(loadedPages(tips).contains("file:///android_asset/hints/tip_10.html"));
        tips.tipsPager.setCurrentItem(8);
        AppTestSupport.idle(Duration.ofMillis(500));
        assertTrue(loadedPages(tips).contains("file:///android_asset/hints/topic_2.html"));

        // A week later, when the user comes back to the app (on the Today tab) and opens Tips, the
        // tab has 7 more tips and week 3's topic.
        f_2.b(Steps.app()).r(16, "application_usage_count");
        // pages is still the adapter read before the round trip, so the count of 20 must show on
        // that same adapter.
        app.pause().stop().restart().start().resume();
        Steps.selectTab(app.get(), Steps.TIPS);
        assertEquals(20, pages.getCount());
    }

    @Test
    public void everyPageOfAFullPagerHasItsOwnAsset() throws Exception {
        TipsFragment tips = openTips(40);
        HintPagerAdapter pages = (HintPagerAdapter) tips.tipsPager.getAdapter();
        assertEquals(33, pages.getCount());
        Set<String> assets = new HashSet<>();
        for (int i = 0; i < pages.getCount(); i++) {
            String asset = ((TipsFragment.HtmlFragment) pages.getItem(i)).htmlPath;
            assertNotNull("page " + i, asset);
            // open throws if the asset is missing, so any page without its file fails here.
            tips.getResources().getAssets().open(asset).close();
            assets.add(asset);
        }
        // 33 distinct paths for 33 pages means no two pages share an asset.
        assertEquals(33, assets.size());
    }
}

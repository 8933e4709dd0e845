/*
 * Checks the main screen a registered user sees after launch. The first test closes the first
 * day's coach offer with back, then clicks each tab and checks the pager page, the fragment shown,
 * the selected and unselected icons and the action bar, saving a screenshot of each tab. The
 * second test checks that back on the tabs finishes the activity only from Today, after a warning
 * toast and a second quick press, by moving joda's clock. The three arrays are indexed by tab
 * position, 0 to 4.
 */
package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.blog.BlogFragment;
import app.coach.TodayFragment;
import app.screens.CoachOfferFragment;
import app.screens.DiaryFragment;
import app.screens.TipsFragment;
import coach.settings.MoreMenuFragment;
import com.google.android.material.tabs.TabLayout;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The main screen of a registered user: the five tabs, and back from a screen over them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTabsTest {

    /**
     * Expected fragment class for each tab position, in the pager's order.
     */
    private static final Class<?>[] SCREENS = {
            TodayFragment.class, DiaryFragment.class, TipsFragment.class, BlogFragment.class, MoreMenuFragment.class};
    private static final int[] ICONS = {
            R.drawable.today, R.drawable.week, R.drawable.tips, R.drawable.blog_tab_button, R.drawable.settings};
    /**
     * ICONS holds what an unselected tab shows and SELECTED_ICONS what the selected one shows, at
     * the same positions.
     */
    private static final int[] SELECTED_ICONS = {
            R.drawable.today_selected, R.drawable.week_selected, R.drawable.tips_selected,
            R.drawable.blog_selected, R.drawable.settings_selected};



    @Test
    public void eachTabShowsItsScreenAndBackClosesAScreenOverTheTabs() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        ViewGroup host = main.findViewById(R.id.main_fragment_host);

        // A free user's first day opens the coach offer over the tabs; back closes it.
        assertTrue(main.fragmentStack.peek() instanceof CoachOfferFragment);
        // The coach offer's view sits in main_fragment_host, apart from the pager; one child
        // before back and none after shows it was removed.
        assertEquals(1, host.getChildCount());
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ZERO);
        assertTrue(main.fragmentStack.isEmpty());
        assertEquals(0, host.getChildCount());

        // Today is the tab shown at launch, so it is the first one expected to lose its selected
        // icon.
        int previous = 0;
        // Ending on 0 moves each tab away from a different one and leaves the screen on Today for
        // the title check.
        for (int tab : new int[] {1, 2, 3, 4, 0}) {
            main.tabLayout.getTabAt(tab).view.performClick();
            AppTestSupport.idle(Duration.ofMillis(500));

            assertEquals(tab, main.viewPager.getCurrentItem());
            // FragmentPagerAdapter tags its pages "android:switcher:" with the pager's id and the
            // position, which finds the fragment for this tab.
            Fragment shown = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + main.viewPager.getId() + ":" + tab);
            assertEquals(SCREENS[tab], shown.getClass());
            // The page must be resumed, with its menu visible and its view on screen, not only
            // created.
            assertTrue(shown.isResumed() && shown.isMenuVisible() && shown.getView().isShown());
            assertIcon(main, tab, SELECTED_ICONS[tab]);
            assertIcon(main, previous, ICONS[previous]);
            // The blog tab has its own header; the other tabs keep the action bar.
            assertEquals(tab != 3, main.getSupportActionBar().isShowing());
            // A screenshot of the whole window for each tab, written under target/start2.
            AppTestSupport.writePng(main.getWindow().getDecorView(), new File("target/start2/tab" + tab + ".png"));
            previous = tab;
        }

        // Back on the today tab, the title is today's weekday and date.
        TextView title = main.getSupportActionBar().getCustomView().findViewById(R.id.custom_actionbar_title);
        assertTrue(title.getText().toString(),
                title.getText().toString().startsWith(LocalDate.now().dayOfWeek().getAsText(Locale.ENGLISH)));
    }

    @Test
    public void backOnTheTabsExitsOnlyFromTodayOnASecondQuickPress() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        // With the coach offer open, this first back only closes it.
        main.getOnBackPressedDispatcher().onBackPressed(); // closes the coach offer
        try {
            main.tabLayout.getTabAt(2).view.performClick();
            AppTestSupport.idle(Duration.ZERO);
            // Back on the Tips tab neither finishes nor shows a toast.
            main.getOnBackPressedDispatcher().onBackPressed();
            assertFalse(main.isFinishing());
            assertNull(ShadowToast.getLatestToast());

            main.tabLayout.getTabAt(0).view.performClick();
            AppTestSupport.idle(Duration.ZERO);
            main.getOnBackPressedDispatcher().onBackPressed();
            // The first back on Today warns with a toast instead of exiting.
            assertEquals(main.getString(R.string.back_confirm_exit_message), ShadowToast.getTextOfLatestToast());
            // Moves joda's clock 2 s ahead, so the next press comes 2 s after the first on the
            // clock the app's check is expected to read.
            DateTimeUtils.setCurrentMillisOffset(2000L);
            main.getOnBackPressedDispatcher().onBackPressed();
            assertFalse("presses 2 s apart only warn", main.isFinishing());
            assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
            // This press follows the last one with no further clock shift, so it counts as quick
            // and finishes the activity.
            main.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(main.isFinishing());
        } finally {
            // Puts joda's clock back so later tests see real time.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    /**
     * Checks the tab's icon resource, and that the icon view in the tab's custom layout is visible
     * and has a drawable.
     */
    private static void assertIcon(MainActivity main, int position, int drawable) {
        TabLayout.Tab tab = main.tabLayout.getTabAt(position);
        assertEquals("tab " + position, drawable, shadowOf(tab.getIcon()).getCreatedFromResId());
        ImageView shown = tab.getCustomView().findViewById(android.R.id.icon);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getDrawable() != null);
    }
}

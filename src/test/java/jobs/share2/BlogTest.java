/*
 * Checks the Coach (blog) tab of a launched MainActivity under Robolectric. The test seeds a usage
 * count and today's date before launch, selects the blog tab, and reads the tile links from the
 * coachLink_array resource. Each unlocked tile goes through openedLink, which taps the tile, reads
 * the URL the top web page fragment's WebView last loaded, and goes back so the next tap starts
 * from the tab again. A tile beyond the unlocked weeks must show a locked dialog instead of a
 * page.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import app.blog.WebPageFragment;
import com.google.android.gms.common.f_2;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Coach (blog) tab: its links open in the app, later weeks open with days of use. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class BlogTest {

    /**
     * The URL is read before going back. The back press and the half-second idle return the screen
     * to the blog tab, so the next call finds its tile there and not on the web page.
     */
    private static String openedLink(MainActivity main, int tile) {
        Steps.click(main, tile);
        WebPageFragment page = (WebPageFragment) Steps.top(main);
        String link = shadowOf(page.webView).getLastLoadedUrl();
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(500));
        return link;
    }

    @Test
    public void linksOpenInTheAppAndWeeksUnlockWithUse() throws Exception {
        Steps.redeemCoachCode();
        // The app has been used on 10 days, today included.
        f_2 settings = f_2.b(Steps.app());
        settings.r(10, "application_usage_count");
        settings.s("last_incremented_day", new LocalDate().toDate().getTime());
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.BLOG);
        String[] links = main.getResources().getStringArray(R.array.coachLink_array);

        // Tile ids do not follow array indices: imageButton11 is checked against index 9 and
        // imageButton4 against index 3.
        assertEquals(links[0], openedLink(main, R.id.imageButton1));
        assertEquals(links[9], openedLink(main, R.id.imageButton11));
        // Week 2 opens after 7 days of use, week 3 after 14.
        assertEquals(links[3], openedLink(main, R.id.imageButton4));
        // With 10 days of use this tile opens no page. The latest alert dialog is checked instead,
        // and its message must be the two string resources joined around the count.
        Steps.click(main, R.id.imageButton5);
        AlertDialog locked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(locked.isShowing());
        assertEquals(main.getString(R.string.blog_alert_messsage_1) + " 4 " + main.getString(R.string.blog_alert_messsage_2),
                shadowOf(locked).getMessage().toString());
    }
}

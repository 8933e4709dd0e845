/*
 * Drives the More tab of a launched MainActivity and checks where each menu entry leads. The first
 * test taps help, then a table of entries each paired with the fragment class it must put on top,
 * then feedback and share. After each fragment it goes back and idles, so every tap starts from
 * the menu. The other tests check that a stored height survives a visit to My profile with
 * imperial units, and that booking without a redeemed code shows NeedAccessFragment.
 */
package jobs.share2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.screens.GoalOnboardingFragment;
import app.screens.OfferFragment;
import booking.BookingFragment;
import booking.NeedAccessFragment;
import coach.settings.CoachPremiumFragment;
import coach.settings.ProfileSettingsFragment;
import coach.settings.SettingsTimeFragment;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.HelpActivity;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The More tab: each entry of its menu opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class MoreMenuTest {

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        Steps.redeemCoachCode();
        Steps.installShareTarget();
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.MORE);

        Steps.click(main, R.id.more_menu_help);
        // Help opens as its own activity, so it is taken from the next started activity and not
        // from the fragment stack. Opening the asset afterwards fails the test with an IOException
        // if the help page the WebView loaded is not packaged.
        HelpActivity help = AppTestSupport.startNext(main, HelpActivity.class);
        assertEquals("file:///android_asset/help/index.html", shadowOf(help.webView).getLastLoadedUrl());
        help.getAssets().open("help/index.html").close();

        // Each row pairs a menu item id with the fragment class expected on top. The Integer cast
        // in the loop depends on the first column holding resource ids.
        Object[][] entries = {
                {R.id.more_menu_profile, ProfileSettingsFragment.class},
                {R.id.more_menu_goals, GoalOnboardingFragment.class},
                {R.id.more_menu_reminders, SettingsTimeFragment.class},
                {R.id.more_menu_coach_features, CoachPremiumFragment.class},
                {R.id.more_menu_booking, BookingFragment.class},
                {R.id.more_menu_coach, OfferFragment.class},
        };
        for (Object[] entry : entries) {
            Steps.click(main, (Integer) entry[0]);
            assertEquals(entry[1], Steps.top(main).getClass());
            // isResumed shows the screen is actually in front, not merely added. Back plus idle
            // then returns to the menu before the next row is tapped.
            assertTrue(Steps.top(main).isResumed());
            main.getOnBackPressedDispatcher().onBackPressed();
            AppTestSupport.idle(Duration.ofMillis(500));
        }

        Steps.click(main, R.id.more_menu_feedback);
        // Feedback goes out as ACTION_SEND addressed to the feedback_email resource. Its body must
        // carry the app version line.
        Intent email = Steps.sharedIntent(main);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {main.getString(R.string.feedback_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("App version: "));

        // Share the app: "Share with other apps" sends the app's invitation text.
        Steps.click(main, R.id.more_menu_share);
        // clickOnItem is zero-based, so index 1 picks the dialog's second item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent invitation = Steps.sharedIntent(main);
        assertEquals(main.getString(R.string.share_email_body), invitation.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An imperial-units user with 171 cm stored opens My profile and leaves it: 171 cm stays. */
    @Test
    public void profileInFeetAndInchesKeepsTheStoredHeight() throws Exception {
        // Metric units are turned off before launch so the profile screen shows feet and inches. A
        // rounded round trip would lose the stored value: 171 cm is 67.3 in, shown as 5 ft 7 in,
        // and 67 in converts back to 170 cm.
        f_2 settings = f_2.b(Steps.app());
        settings.p("profile.units.metric", false);
        settings.r(171, "profile.height.cm");
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.MORE);
        Steps.click(main, R.id.more_menu_profile);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertEquals(171, settings.g("profile.height.cm", 0));
    }

    @Test
    public void bookingWithoutCoachExplainsItInstead() throws Exception {
        // There is no redeemCoachCode here, unlike the first test, so the booking entry leads to
        // NeedAccessFragment instead of BookingFragment.
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.MORE);
        Steps.click(main, R.id.more_menu_booking);
        assertEquals(NeedAccessFragment.class, Steps.top(main).getClass());
    }
}

package jobs.start2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rating prompt of MainActivity.initializeApp: on launches 8, 38, 68... of a user with access
 * who has not rated and has seen this version's news (last.app.version 736), which the today tab
 * shows once the vertical-swipe tutorial is done.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    private Application app;
    private f_2 settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settings = f_2.b(app);
        // A redeemed coach code gives access for 30 days.
        settings.s("code_end_date", System.currentTimeMillis() + 30L * 86_400_000L);
        AppTestSupport.startProviders();
        settings.p("registration.done", true);
    }


    @Test
    public void noTurnsThePromptIntoFeedbackAndYesLeadsToThePlayStore() throws Exception {
        settings.p("tutorial.done.vertical_swipe", true);
        settings.r(7, "launches");
        Start2Support.launchAgain();
        assertNotNull("this version's news", ShadowDialog.getShownDialogs().get(0).findViewById(R.id.close_news_dialog));
        assertEquals(736, settings.g("last.app.version", 0));
        Dialog prompt = ratePrompt();
        assertNotNull("the 8th launch asks for a rating", prompt);

        // "No": the same dialog asks for feedback; its "no" closes it.
        prompt.findViewById(R.id.negative).performClick();
        assertEquals(app.getString(R.string.feedbackRatingTextView1),
                ((TextView) prompt.findViewById(R.id.ratingTextView1)).getText().toString());
        prompt.findViewById(R.id.negative).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(settings.c("rating.done", false));

        // 29 launches later, on the 38th, the prompt comes again: "yes", then "rate now".
        settings.r(37, "launches");
        Start2Support.launchAgain();
        prompt = ratePrompt();
        assertNotNull("the 38th launch asks again", prompt);
        prompt.findViewById(R.id.positive).performClick();
        prompt.findViewById(R.id.rate).performClick();
        AppTestSupport.idle(Duration.ZERO);

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(prompt.isShowing());
        assertTrue(settings.c("rating.done", false));
    }

    @Test
    public void promptRules() throws Exception {
        settings.r(736, "last.app.version");
        // launches counted before this launch -> whether this launch asks
        int[][] counted = {{8, 0}, {67, 1}, {68, 0}};
        for (int[] step : counted) {
            settings.r(step[0], "launches");
            assertEquals("launch " + (step[0] + 1), step[1] == 1, launchAsks());
            assertEquals(step[0] + 1, settings.g("launches", 0));
        }

        // None of these asks, and none counts the launch.
        settings.r(7, "launches");
        settings.r(735, "last.app.version");
        assertFalse("an update whose news was not seen", launchAsks());
        settings.r(736, "last.app.version");
        settings.s("code_end_date", System.currentTimeMillis() - 1000L);
        assertFalse("a free user", launchAsks());
        settings.s("code_end_date", System.currentTimeMillis() + 86_400_000L);
        settings.p("rating.done", true);
        assertFalse("a user who rated", launchAsks());
        assertEquals(7, settings.g("launches", 0));
    }

    private boolean launchAsks() {
        Dialog before = ShadowDialog.getLatestDialog();
        Start2Support.launchAgain();
        Dialog prompt = ratePrompt();
        return prompt != null && prompt != before;
    }

    /** The showing rate prompt, or null. */
    private static Dialog ratePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.appToRate) == null) {
            return null;
        }
        return dialog;
    }
}

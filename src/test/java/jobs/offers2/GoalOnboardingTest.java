/*
 * After registration, MainActivity shows the goal onboarding screen on its next resume. The first
 * test runs the welcome flow to its last page, registers with a first name and accepted terms, and
 * hands the result back to MainActivity. On resume the goal screen must be on top of
 * fragmentStack. The test then edits the goal and its benefits, switches off the reminder, sets
 * 7:45 and denies the permission asked for on Next, and checks what was stored. The other tests
 * open My goal from the More tab of a registered user. They check the benefit limit, that removals
 * persist and that Next closes the screen with no request when notifications are already granted.
 */
package jobs.offers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import app.onboarding3.RegisterFragment;
import app.screens.GoalOnboardingFragment;
import com.google.android.gms.common.f_2;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.welcome.WelcomeActivity;
import reminder.ReminderStore;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The goal onboarding screen: the welcome flow ends at welcome step 1, and MainActivity shows the
 * screen once, on its next resume; later the More tab's My goal opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class GoalOnboardingTest {


    @Test
    public void newUserSetsGoalBenefitsAndReminderTimeAfterRegistering() throws Exception {
        // Providers are started before MainActivity is built from the package's launch intent, and
        // setup() carries it through to resumed.
        AppTestSupport.startProviders();
        Application app = RuntimeEnvironment.getApplication();
        f_2 settings = f_2.b(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = controller.get();
        AppTestSupport.idle(Duration.ofSeconds(1));
        // Registration without an e-mail, where it is optional, is stored at once.
        WelcomeActivity welcome = AppTestSupport.startNext(main, WelcomeActivity.class);
        controller.pause();
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        // The pager jumps straight to its last page, where RegisterFragment is expected.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppTestSupport.idle(Duration.ZERO);
        View register = Steps.shown(welcome, RegisterFragment.class).getView();
        ((EditText) register.findViewById(R.id.frag_welcome_register_first_name)).setText("Anna");
        register.findViewById(R.id.mTermsOfferAcceptedCheck).performClick();
        register.findViewById(R.id.frag_welcome_register_submit).performClick();
        AppTestSupport.idle(Duration.ZERO);
        assertTrue(welcome.isFinishing());
        // The welcome activity's own intent and its result intent are returned to main with
        // RESULT_OK.
        shadowOf(main).receiveResult(welcome.getIntent(), Activity.RESULT_OK, shadowOf(welcome).getResultIntent());
        controller.resume();
        AppTestSupport.idle(Duration.ofSeconds(1));

        // On top, over the coach offer that the first start showed under the welcome flow.
        GoalOnboardingFragment goal = (GoalOnboardingFragment) main.fragmentStack.peek();
        assertTrue(settings.c("goal.onboarding", false));
        View page = goal.getView();

        ((EditText) page.findViewById(R.id.frag_settings_goals_main_goal)).setText("More vegetables");
        ViewGroup benefits = page.findViewById(R.id.frag_settings_goals_benefits_container);
        // Three default benefits are shown. The added one goes to index 3, and removing index 0
        // leaves three, with "Better sleep" moved to index 2, as the later assertions expect.
        assertEquals(3, benefits.getChildCount());
        page.findViewById(R.id.frag_settings_goals_add_benefit_button).performClick();
        ((EditText) benefits.getChildAt(3).findViewById(R.id.edit)).setText("Better sleep");
        benefits.getChildAt(0).findViewById(R.id.remove).performClick();

        // The checkbox turns off the reminder, which is on by default, and the time field's tap
        // opens a TimePickerDialog.
        page.findViewById(R.id.goal_check_checkbox).performClick();
        page.findViewById(R.id.edit_goal_edittext).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:45 confirmed with the positive button is expected to be stored as the string "7.45".
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(Duration.ZERO);

        // Next asks for the notification permission (Android 13+); whatever the answer, the goal
        // screen closes and stores what was written.
        page.findViewById(R.id.exitButton).performClick();
        AppTestSupport.idle(Duration.ZERO);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        // The permission answer is delivered by hand as denied, to show that a refusal still
        // closes the screen and keeps the edits.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle(Duration.ofSeconds(1));

        assertNull(Steps.shown(main, GoalOnboardingFragment.class));
        assertEquals("More vegetables", settings.k("goals.main_goal", ""));
        String[] stored = settings.l();
        assertEquals(3, stored.length);
        assertEquals("Better sleep", stored[2]);
        assertEquals("the reminder, on by default, was switched off", 0, ReminderStore.getIntSetting(main, 1, "goal_reminder_enabled"));
        assertEquals("7.45", ReminderStore.getStringSetting(main, "goal_reminder_time", ""));
    }

    /** More -> My goal on the main screen of a registered user. */
    private static GoalOnboardingFragment openMyGoal(MainActivity main) {
        // Tab index 4 is More, and its goals entry pushes the goal screen, which is read from the
        // top of fragmentStack.
        main.tabLayout.getTabAt(4).select();
        AppTestSupport.idle(Duration.ofMillis(500));
        main.findViewById(R.id.more_menu_goals).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        return (GoalOnboardingFragment) main.fragmentStack.peek();
    }

    @Test
    public void removedBenefitsStayRemovedAndTheAddButtonComesBack() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        View page = openMyGoal(main).getView();
        ViewGroup benefits = page.findViewById(R.id.frag_settings_goals_benefits_container);
        View add = page.findViewById(R.id.frag_settings_goals_add_benefit_button);
        // Clicks continue until the add button hides, which the assertion expects at 7 benefit
        // rows.
        while (add.getVisibility() == View.VISIBLE) {
            add.performClick();
        }
        assertEquals(7, benefits.getChildCount());
        // Removing index 1 twice drops the second and third rows, 7 - 2 = 5, and below the limit
        // the add button shows again.
        benefits.getChildAt(1).findViewById(R.id.remove).performClick();
        benefits.getChildAt(1).findViewById(R.id.remove).performClick();
        assertEquals(View.VISIBLE, add.getVisibility());
        // Back closes My goal, and reopening it must show the 5 rows, with the first default
        // benefit still at index 0 because it was never removed.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(500));

        benefits = openMyGoal(main).getView().findViewById(R.id.frag_settings_goals_benefits_container);
        assertEquals(5, benefits.getChildCount());
        assertEquals(main.getString(R.string.default_benefit_name_1),
                ((EditText) benefits.getChildAt(0).findViewById(R.id.edit)).getText().toString());
    }

    @Test
    public void nextClosesMyGoalWhenNotificationsAreAlreadyAllowed() throws Exception {
        // With POST_NOTIFICATIONS granted in advance, Next must close the screen without asking,
        // so no permission request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = AppTestSupport.launchRegistered();
        openMyGoal(main).getView().findViewById(R.id.exitButton).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertNull(Steps.shown(main, GoalOnboardingFragment.class));
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}

/*
 * Robolectric tests of the welcome flow's registration page against a CoachServer from
 * AppTestSupport, started anew before each test. openRegistrationPage launches the main activity,
 * takes the WelcomeActivity it starts, moves that activity's pager to its last page, and returns
 * the RegisterFragment shown there. The two activities are handed back through one-element arrays.
 * fill types the name, e-mail and code, makes sure the terms box is ticked, and submits. The tests
 * cover a successful registration and the contact it adds, an unknown coach code that is refused,
 * and errors that keep the user on the page.
 */
package jobs.offers2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import access.AccessChecks;
import app.onboarding3.CoachCodes;
import app.onboarding3.RegisterFragment;
import com.google.android.gms.common.f_2;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.welcome.WelcomeActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import server.CoachServer;

/**
 * A new user registers on the welcome flow's last page: the e-mail is checked with the server,
 * the registration is stored and the welcome flow hands back to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class RegistrationTest {
    /**
     * Set in setUp before each test; the first test reads its contacts map to see what the
     * registration sent.
     */
    private CoachServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.startServer();
    }

    /** From the app's start to the registration page of the welcome flow. */
    private RegisterFragment openRegistrationPage(MainActivity[] mainOut, WelcomeActivity[] welcomeOut) throws Exception {
        // Providers are started before the launch, so the main activity comes up with them in
        // place.
        AppTestSupport.startProviders();
        MainActivity main = (MainActivity) AppTestSupport.launch();
        AppTestSupport.idle(Duration.ofSeconds(1));
        // The test relies on the unregistered main activity starting WelcomeActivity as its next
        // activity.
        WelcomeActivity welcome = AppTestSupport.startNext(main, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        // The last page, at index count minus one, holds the registration form.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppTestSupport.idle(Duration.ZERO);
        // A method returns only one value, so the activities go back through arrays; callers'
        // lambdas can read an effectively final array whose element is filled in later.
        mainOut[0] = main;
        welcomeOut[0] = welcome;
        RegisterFragment page = Steps.shown(welcome, RegisterFragment.class);
        assertNotNull(page);
        return page;
    }

    private static void fill(View page, String name, String email, String code) {
        ((EditText) page.findViewById(R.id.frag_welcome_register_first_name)).setText(name);
        ((EditText) page.findViewById(R.id.frag_welcome_register_email)).setText(email);
        ((EditText) page.findViewById(R.id.frag_welcome_register_code)).setText(code);
        // performClick toggles the box, so it is clicked only when unticked; clicking a ticked box
        // would untick it and the submit would go out without the terms accepted.
        CheckBox terms = page.findViewById(R.id.mTermsOfferAcceptedCheck);
        if (!terms.isChecked()) {
            terms.performClick();
        }
        page.findViewById(R.id.frag_welcome_register_submit).performClick();
    }

    @Test
    public void newUserRegistersWithVerifiedEmailAndGoesOnToTheTabs() throws Exception {
        MainActivity[] main = new MainActivity[1];
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        View page = openRegistrationPage(main, welcome).getView();

        fill(page, "Anna", "anna@example.org", "");
        // Waits until the welcome activity finishes, which happens only once registration
        // succeeds.
        Steps.waitFor(() -> welcome[0].isFinishing());

        f_2 settings = f_2.b(RuntimeEnvironment.getApplication());
        assertTrue(settings.c("registration.done", false));
        assertEquals("anna@example.org", settings.k("registration.email", ""));
        assertEquals("Anna", settings.k("registration.fist.name", ""));
        // The welcome activity must hand back RESULT_OK with the WELCOME_DONE extra for the main
        // screen to accept it.
        assertEquals(Activity.RESULT_OK, shadowOf(welcome[0]).getResultCode());
        assertTrue(shadowOf(welcome[0]).getResultIntent().getBooleanExtra("WELCOME_DONE", false));
        // the e-mail joins the registration list with the name
        Steps.waitFor(() -> server.contacts.containsKey("anna@example.org"));
        // The contact is expected on list 1 with the first name given; with the code field empty,
        // the COACH attribute is the empty string.
        assertEquals("{\"listIds\":[1],\"attributes\":{\"FIRSTNAME\":\"Anna\",\"COACH\":\"\"}}",
                String.valueOf(server.contacts.get("anna@example.org")));

        // The main screen takes the result and stays on its tabs, first tab shown.
        shadowOf(main[0]).receiveResult(welcome[0].getIntent(), Activity.RESULT_OK, shadowOf(welcome[0]).getResultIntent());
        // receiveResult delivers the welcome activity's result to the main activity as the system
        // would, and the idle lets it act on the result.
        AppTestSupport.idle(Duration.ofSeconds(1));
        // The main screen is expected to keep its five tabs, with the first one shown.
        assertEquals(5, main[0].tabLayout.getTabCount());
        assertEquals(0, main[0].viewPager.getCurrentItem());
        assertNotNull(main[0].findViewById(R.id.main_fragment_host));
    }

    @Test
    public void invalidCoachCodeIsRefusedAndGrantsNothing() throws Exception {
        String code = "#ZZZ-000";
        // First proves the code is in none of the twelve monthly lists, so its refusal below comes
        // from being unknown and not from test data.
        for (String[] month : new String[][] {CoachCodes.januaryCodes, CoachCodes.februaryCodes,
                CoachCodes.marchCodes, CoachCodes.aprilCodes, CoachCodes.mayCodes, CoachCodes.juneCodes,
                CoachCodes.julyCodes, CoachCodes.augustCodes, CoachCodes.septemberCodes,
                CoachCodes.octoberCodes, CoachCodes.novemberCodes, CoachCodes.decemberCodes}) {
            assertFalse(Arrays.asList(month).contains(code));
        }
        MainActivity[] main = new MainActivity[1];
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        View page = openRegistrationPage(main, welcome).getView();
        Context app = RuntimeEnvironment.getApplication();

        fill(page, "Anna", "anna@example.org", code);
        String refused = app.getString(R.string.premium_code_alert2);
        // String.valueOf guards against a null title while the alert is still being built.
        Steps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        f_2 settings = f_2.b(app);
        assertFalse(settings.c("registration.done", false));
        assertFalse(welcome[0].isFinishing());
        // A default of 0 means no code end date was ever written.
        assertEquals(0, app.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE).getLong("code_end_date", 0));
        assertFalse(AccessChecks.isPremium(app));
        assertFalse(AccessChecks.hasCoachAccess(app));
    }

    /** Server error, missing fields where registration is required, and the optional case. */
    @Test
    public void registrationErrorsKeepTheUserOnThePage() throws Exception {
        MainActivity[] main = new MainActivity[1];
        WelcomeActivity[] welcome = new WelcomeActivity[1];
        View page = openRegistrationPage(main, welcome).getView();
        Context app = RuntimeEnvironment.getApplication();
        f_2 settings = f_2.b(app);

        // The server refuses a malformed e-mail: the e-mail alert, nothing stored.
        fill(page, "Anna", "anna@example", "");
        // This alert carries its text as the message, not the title, so the wait compares
        // getMessage.
        String mailAlert = app.getString(R.string.intro_alert_mail);
        Steps.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && mailAlert.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(settings.c("registration.done", false));
        assertFalse(welcome[0].isFinishing());
        // Dismissing and resetting clears the latest alert, so the next check cannot pass on this
        // one.
        alert.dismiss();
        ShadowAlertDialog.reset();

        // A user whose access requires registration must give both name and e-mail.
        app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                .edit().putBoolean(app.getString(R.string.preferences_iab_premium_subscription_key), true).commit();
        // With the premium-subscription flag set, registration is required, and a missing e-mail
        // raises the same mail alert after only a zero idle.
        fill(page, "Anna", "", "");
        AppTestSupport.idle(Duration.ZERO);
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(mailAlert, shadowOf(alert).getMessage().toString());
        assertFalse(settings.c("registration.done", false));
        assertFalse(welcome[0].isFinishing());

        // Where registration is optional, a missing e-mail skips the check and registers at once.
        app.getSharedPreferences(app.getString(R.string.preferences_iab_file_key), Context.MODE_PRIVATE)
                .edit().clear().commit();
        // With the purchase preferences cleared, registration is optional: a missing e-mail skips
        // the check, and the welcome activity finishes at once.
        fill(page, "Anna", "", "");
        AppTestSupport.idle(Duration.ZERO);
        assertTrue(settings.c("registration.done", false));
        assertTrue(welcome[0].isFinishing());
    }
}

package fi.telretix.shye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.onboarding3.RegisterFragment;
import app.screens.SplashFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.welcome.WelcomeActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a new user starts it: the manifest's Application, the launcher activity with
 * its splash, then the welcome pages and the registration page. Writes target/start.png, a
 * picture of the first welcome page. It runs the manifest's own Application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", application = ShyeApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newUserGoesFromSplashToWelcomePagesAndRegistration() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShyeApplication);
        AppTestSupport.startProviders();
        MainActivity main = (MainActivity) AppTestSupport.launch();
        Fragment splash = main.getSupportFragmentManager().findFragmentByTag("FragmentSplash");
        assertTrue(splash instanceof SplashFragment);
        assertTrue(main.isSplashShowing);

        // The splash timer runs 750 ms, then a user who has not registered gets the welcome flow.
        AppTestSupport.idle(Duration.ofSeconds(1));
        WelcomeActivity welcome = AppTestSupport.startNext(main, WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        assertEquals(6, pager.getAdapter().getCount());
        AppTestSupport.writePng(welcome.getWindow().getDecorView(), new File("target/start.png"));

        pager.setCurrentItem(5);
        AppTestSupport.idle(Duration.ZERO);
        Fragment last = welcome.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegisterFragment).findFirst().orElse(null);
        assertNotNull("the last welcome page is the registration page", last);
        assertNotNull(last.getView().findViewById(R.id.frag_welcome_register_email));
    }
}

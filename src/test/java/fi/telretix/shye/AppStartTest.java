package fi.telretix.shye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.onboarding3.RegisterFragment;
import app.screens.SplashFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.welcome.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a new user starts it: the manifest's Application, the launcher activity with
 * its splash, then the welcome pages and the registration page. Writes target/start.png, a
 * picture of the first welcome page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void newUserGoesFromSplashToWelcomePagesAndRegistration() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShyeApplication);
        startProviders();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest declares a launcher activity", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

        MainActivity main = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        Fragment splash = main.getSupportFragmentManager().findFragmentByTag("FragmentSplash");
        assertTrue(splash instanceof SplashFragment);
        assertTrue(main.isSplashShowing);

        // The splash timer runs 750 ms, then a user who has not registered gets the welcome flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = welcome.findViewById(R.id.welcome_pager);
        assertEquals(6, pager.getAdapter().getCount());
        writePng(welcome.getWindow().getDecorView(), new File("target/start.png"));

        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment last = welcome.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegisterFragment).findFirst().orElse(null);
        assertNotNull("the last welcome page is the registration page", last);
        assertNotNull(last.getView().findViewById(R.id.frag_welcome_register_email));
    }

    /**
     * Creates the content providers that the manifest declares (Firebase's init provider among
     * them), as the platform does when the app's process starts; Robolectric leaves them out.
     */
    static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA)
                .providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }

    static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

/*
 * Tests sharing today's screen and the week view as pictures, and the feedback branch of the
 * rate-the-app question. The share tests tap the action-bar menu, take the stream URI from the
 * intent handed to the share sheet, and decode the file of that name in the cache directory. They
 * then compare the picture's width with the window's. askedToRate sets values before launch and
 * expects the question dialog right after it. The last test answers that dialog "no", then "yes",
 * to reach a feedback email.
 */
package jobs.share2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.common.f_2;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing today's screen and the week as a picture, and the feedback path of the rate-the-app
 * question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAndRateTest {

    @Test
    public void todayIsSharedAsAPicture() throws Exception {
        Steps.redeemCoachCode();
        Steps.installShareTarget();
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.TODAY);

        Steps.click(main, R.id.custom_actionbar_menu);
        Steps.click(main, R.id.shareButton1);
        // The share menu, found by the tag "FragmentMenu", must be closed once the picture choice
        // is tapped.
        assertNull("the share menu is closed", main.getSupportFragmentManager().findFragmentByTag("FragmentMenu"));
        Intent share = Steps.sharedIntent(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // This relies on the picture being stored directly under the cache directory, with the
        // URI's last segment as its file name.
        File picture = new File(main.getCacheDir(), uri.getLastPathSegment());
        byte[] jpeg = Files.readAllBytes(picture.toPath());
        Bitmap shared = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The picture is wider than the decor view, so it is not a plain capture of the window at
        // screen size.
        assertTrue("a picture of the screen", shared.getWidth() > main.getWindow().getDecorView().getWidth());
    }

    @Test
    public void theWeekIsSharedAsAPicture() throws Exception {
        Steps.installShareTarget();
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.WEEK);

        Steps.click(main, R.id.custom_actionbar_menu);
        Uri uri = Steps.sharedIntent(main).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap shared = BitmapFactory.decodeFile(new File(main.getCacheDir(), uri.getLastPathSegment()).getPath());
        // The week picture, unlike today's, has exactly the width of the decor view.
        assertEquals("a picture of the week page", main.getWindow().getDecorView().getWidth(), shared.getWidth());
    }

    /** A paying user who updated the app is asked on the 8th launch whether they like it. */
    private static Dialog askedToRate() throws Exception {
        // The values are set before launchRegistered, because the question must come up during
        // launch itself.
        Steps.redeemCoachCode();
        f_2 settings = f_2.b(Steps.app());
        settings.r(736, "last.app.version");
        settings.r(7, "launches");
        AppTestSupport.launchRegistered();
        // The latest dialog is read right after launch, so any other dialog shown at start would
        // be taken instead.
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question.isShowing());
        return question;
    }

    /** (The rating itself, and "no" twice, are start2's RatingPromptTest.) */
    @Test
    public void notLikingTheAppLeadsToAFeedbackEmail() throws Exception {
        Dialog question = askedToRate();
        // askedToRate returns only the dialog, so the launched activity is reached through
        // MainActivity.instance.
        MainActivity main = MainActivity.instance;
        // "No" keeps the same dialog open and changes its text to the feedback request. That is
        // why its positive button is tapped next rather than a new dialog.
        Steps.click(question.findViewById(R.id.negative));
        assertEquals(main.getString(R.string.feedbackRatingTextView1),
                ((TextView) question.findViewById(R.id.ratingTextView1)).getText().toString());

        // "Yes, I will give feedback": an email to the team.
        Steps.click(question.findViewById(R.id.positive));
        Intent email = Steps.sharedIntent(main);
        // message/rfc822 is the MIME type of an email message, and the recipient is the
        // feedback_email resource.
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[] {main.getString(R.string.feedback_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}

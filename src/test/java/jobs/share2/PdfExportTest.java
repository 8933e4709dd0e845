/*
 * Exercises the share menu's PDF choices with native graphics and ShadowPdfDocument installed for
 * PdfDocument, so pages can be drawn and written. The paid tests open the share menu on the Today
 * tab and pick a PDF choice. They answer the storage permission request with two refusals and idle
 * the main looper, then inspect the intent handed to the share sheet. The first test checks the
 * file behind its stream URI, and the second checks the day count in the subject. The free-user
 * test checks that the PDF choice leads to OfferFragment and that no permission is asked.
 */
package jobs.share2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.EditText;

import app.screens.CalendarFragment;
import app.screens.OfferFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;
import sharescreen.ShareFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The share menu's PDF choices write the chosen days to a PDF and hand it to the share sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfExportTest {

    @Test
    public void pdfOfTheChosenDaysGoesToTheShareSheet() throws Exception {
        Steps.redeemCoachCode();
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.TODAY);

        Steps.click(main, R.id.custom_actionbar_menu);
        // The share menu is found by the tag "FragmentMenu". It must be gone right after the PDF
        // tap, before the permission answer arrives.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentMenu") instanceof CalendarFragment);
        // "PDF of 7 days": the storage permissions are asked for first.
        Steps.click(main, R.id.shareButton4);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("FragmentMenu"));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request code is passed back unchanged to onRequestPermissionsResult below, so the
        // answer reaches the handler that made the request.
        assertEquals(420, request.requestCode);
        // Robolectric records the system permission prompt as a started activity with
        // ACTION_REQUEST_PERMISSIONS, which is consumed here so the share intent is the next one
        // read.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        // Android 13 and later answer the legacy storage permissions with a refusal.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // An idle of zero duration runs only the work already posted to the main looper, which is
        // enough for the export to finish after the refusal.
        AppTestSupport.idle(Duration.ZERO);

        Intent share = Steps.sharedIntent(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(uri);
        // The file is looked up under files/my_files by the URI's last segment. This relies on the
        // file provider mapping that directory and keeping the file name as the last segment.
        File pdf = new File(new File(main.getFilesDir(), "my_files"), uri.getLastPathSegment());
        assertTrue(pdf + " written", pdf.length() > 0);
        assertEquals(main.getPackageName() + ".fileprovider", uri.getAuthority());
        // Only the first four bytes are compared. writeTo in ShadowPdfDocument begins its output
        // with the "%PDF-1.4" header line.
        byte[] head = Arrays.copyOf(Files.readAllBytes(pdf.toPath()), 4);
        assertEquals("%PDF", new String(head, StandardCharsets.US_ASCII));
    }

    /** A custom PDF with "00" typed as the day count is shared as one day. */
    @Test
    public void customPdfOfZeroDaysSharesOneDay() throws Exception {
        Steps.redeemCoachCode();
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.TODAY);
        Steps.click(main, R.id.custom_actionbar_menu);
        Steps.click(main, R.id.customShareButton);
        Dialog custom = ShadowDialog.getLatestDialog();
        ((EditText) custom.findViewById(R.id.customShareDays)).setText("00");
        Steps.click(custom.findViewById(R.id.customShareConfirm));
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppTestSupport.idle(Duration.ZERO);
        assertEquals("My food diary for 1 days", Steps.sharedIntent(main).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void freeUserIsOfferedTheFullVersionInsteadOfAPdf() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        Steps.selectTab(main, Steps.TODAY);
        // The first share shows, once, what the full version gives.
        Steps.click(main, R.id.custom_actionbar_menu);
        // The first menu tap shows the ShareFragment offer once. After it is closed, the second
        // tap opens the share menu itself.
        assertTrue(Steps.top(main) instanceof ShareFragment);
        Steps.click(main, R.id.share_offer_close);

        Steps.click(main, R.id.custom_actionbar_menu);
        Steps.click(main, R.id.shareButton4);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        Steps.click(popup.findViewById(R.id.pdfImage));
        assertFalse(popup.isShowing());
        assertTrue(Steps.top(main) instanceof OfferFragment);
        // A null last permission request shows the free path never reaches the storage prompt.
        assertNull(shadowOf(main).getLastRequestedPermission());
    }
}

/*
 * Handles the confirm button of the custom share dialog. It turns the two text fields into a day
 * count and a per-row count on MainActivity, then either starts the PDF path or shows an image
 * popup. In PDF mode it copies the yes/no flags set by CheckBoxTouchListener into the activity's
 * pending PDF fields and asks for storage permissions. The grant result comes back to the
 * activity's onRequestPermissionsResult with request code 420. On both paths the input dialog is
 * dismissed last.
 */
package app.sharing;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import androidx.core.app.ActivityCompat;
import tracking.Analytics;

public final class CustomShareConfirmListener implements View.OnClickListener {

    public final Dialog dialog;
    /**
     * When true, confirming leads to the permission request. When false, it only shows a popup and
     * leaves the pending include flags as they were.
     */
    public final boolean pdfMode;
    public final EditText daysInput;
    public final EditText perRowInput;
    public final MainActivity activity;

    public CustomShareConfirmListener(MainActivity mainActivity, EditText editText, EditText editText2, boolean z, Dialog dialog) {
        this.activity = mainActivity;
        this.daysInput = editText;
        this.perRowInput = editText2;
        this.pdfMode = z;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        String days = daysInput.getText().toString();
        // Empty or zero day count falls back to one day
        if (!days.isEmpty()) {
            // Any text that parses to 0 falls back to 1, and text parseInt
            // cannot read throws NumberFormatException.
            if (Integer.parseInt(days) != 0) {
                activity.pendingPageCount = Integer.parseInt(days);
            } else {
                activity.pendingPageCount = 1;
            }
        } else {
            activity.pendingPageCount = 1;
        }
        // Unlike the day count, zero is kept here: "" gives 1, "0" gives 0 and "3" gives 3.
        // Negative numbers pass through unchanged in both fields, and text that cannot be parsed
        // throws NumberFormatException.
        String perRow = this.perRowInput.getText().toString();
        if (!perRow.isEmpty()) {
            activity.pendingMaxDays = Integer.parseInt(perRow);
        } else {
            activity.pendingMaxDays = 1;
        }
        int dayCount = activity.pendingPageCount;
        // These hold whatever the yes/no boxes last wrote. If the user never tapped a pair, the
        // value left on the activity from earlier is used.
        boolean water = activity.hasPendingShare;
        int perRowCount = activity.pendingMaxDays;
        boolean notes = activity.isRatingPending;
        boolean mealNotes = activity.isTutorialPending;
        // Water comes from hasPendingShare, notes from isRatingPending and meal notes from
        // isTutorialPending. On this path pendingIncludeNotes, pendingIncludeSummary and
        // pendingIncludeGoals are always false.
        if (pdfMode) {
            // Page count and max days are written back with the values just stored, so they do not
            // change here.
            activity.pendingPageCount = dayCount;
            activity.pendingIncludeHeartColors = water;
            activity.pendingIncludeNotes = false;
            activity.pendingMaxDays = perRowCount;
            activity.pendingIncludeSummary = false;
            activity.pendingIncludeGoals = false;
            activity.pendingGroupByWeek = notes;
            activity.pendingIncludeWeek = mealNotes;
            // The activity receives the grant or denial for both storage permissions under code
            // 420.
            ActivityCompat.requestPermissions(MainActivity.instance,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 420);
            Analytics.logShareEvent("PDF-Custom");
        } else {
            // On the non-PDF path, the popup's exit button uses DismissDialogListener action 0,
            // which only dismisses the popup.
            Dialog popup = new Dialog(activity);
            popup.setContentView(R.layout.pdf_popup);
            ImageView popupImage = (ImageView) popup.findViewById(R.id.pdfImage);
            popupImage.setImageResource(R.drawable.custom_share_popup_light);
            popupImage.setOnClickListener(new ViewClickListener(activity, 2, popup));
            ((Button) popup.findViewById(R.id.exit_button_press)).setOnClickListener(new DismissDialogListener(popup, 0));
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The image width is the screen width minus 100 pixels; for example, 1080 becomes 980.
            popupImage.getLayoutParams().width = metrics.widthPixels - 100;
            popup.show();
        }
        // Runs on both paths and after the popup is shown, so the input dialog never stays open
        // behind it.
        dialog.dismiss();
    }
}

/*
 * Handles a share choice from a preset menu. Before acting, it pops the back stack and removes any
 * fragment tagged "FragmentMenu". In PDF mode it copies its preset values into the activity's
 * pending PDF fields, asks for storage permissions with request code 420 and logs shareTag.
 * Otherwise it shows a popup whose image is picked by the default locale and which logs
 * "<dayCount>_day_share" when tapped. A listener built with the kind constructor skips all of this
 * and forwards the click.
 */
package app.sharing;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import tracking.Analytics;

import java.util.Locale;

public final class SharePopupClickListener implements View.OnClickListener {

    /**
     * Chooses the permission path or the popup path. The kind constructor sets it to false.
     */
    public final boolean pdfMode;
    public final boolean notesYes;
    public final boolean waterYes;
    public final boolean mealNotesYes;
    public final boolean waterNo;
    public final boolean mealNotesNo;
    public final boolean unused;
    /**
     * Becomes pendingMaxDays in PDF mode.
     */
    public final int perRow;
    public final String shareTag;
    /**
     * Used as pendingPageCount in PDF mode and as the prefix of the popup's analytics event
     * otherwise.
     */
    public final int dayCount;
    public final MainActivity activity;

    /**
     * After i, the arguments map as z2 to waterYes, z3 to notesYes, i2 to perRow, z4 to
     * mealNotesYes, z5 to mealNotesNo and z6 to waterNo. This order differs from the field list,
     * so callers must follow the parameter order.
     */
    public SharePopupClickListener(MainActivity mainActivity, boolean z, int i, boolean z2, boolean z3, int i2, boolean z4, boolean z5, boolean z6, String str) {
        this.activity = mainActivity;
        this.pdfMode = z;
        this.dayCount = i;
        this.waterYes = z2;
        this.notesYes = z3;
        this.perRow = i2;
        this.mealNotesYes = z4;
        this.mealNotesNo = z5;
        this.waterNo = z6;
        // Always false, so every PDF share started here clears pendingIncludeWeek.
        this.unused = false;
        this.shareTag = str;
    }

    /**
     * Set only by the kind constructor: the preset fields are unused and the click is handed to
     * this listener instead.
     */
    public View.OnClickListener screenShare;

    /**
     * The share button for today's screen (kind 0): it shares a capture of the screen, as
     * ShareOrFeedbackClickListener kind 0 does.
     */
    public SharePopupClickListener(MainActivity mainActivity, int kind) {
        // The preset values passed here are never read, because onClick returns early once
        // screenShare is set.
        this(mainActivity, false, 0, false, false, 0, false, false, false, null);
        this.screenShare = new ShareOrFeedbackClickListener(mainActivity, kind);
    }

    @Override
    public final void onClick(View view) {
        // Checked first, so a forwarding listener neither pops the back stack nor removes the menu
        // here; ShareOrFeedbackClickListener kind 0 does its own pop.
        if (screenShare != null) {
            screenShare.onClick(view);
            return;
        }
        MainActivity activity = this.activity;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The pop happens before the menu fragment is looked up, so the lookup sees the stack
        // after the pop.
        fragmentManager.popBackStackImmediate();
        Fragment menuFragment = fragmentManager.findFragmentByTag("FragmentMenu");
        if (menuFragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(menuFragment);
            // commit schedules the removal for later on the main thread, so it is not finished
            // when the code below runs.
            transaction.commit();
        }
        boolean pdfMode = this.pdfMode;
        int dayCount = this.dayCount;
        if (pdfMode) {
            // The mapping differs from the custom path. pendingGroupByWeek receives waterNo, and
            // pendingIncludeWeek always receives false.
            activity.pendingPageCount = dayCount;
            activity.pendingIncludeHeartColors = this.waterYes;
            activity.pendingIncludeNotes = notesYes;
            activity.pendingMaxDays = perRow;
            activity.pendingIncludeSummary = mealNotesYes;
            activity.pendingIncludeGoals = mealNotesNo;
            activity.pendingGroupByWeek = waterNo;
            activity.pendingIncludeWeek = unused;
            ActivityCompat.requestPermissions(MainActivity.instance,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 420);
            // shareTag is logged only on this path; popup taps log the day-share name instead.
            Analytics.logShareEvent(shareTag);
        } else {
            // For a dayCount of 30 this is "30_day_share", which PdfSharePopupListener logs when
            // the image is tapped.
            String dayShareEvent = dayCount + "_day_share";
            String locale = Locale.getDefault().toString();
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.pdf_popup);
            ImageView popupImage = (ImageView) dialog.findViewById(R.id.pdfImage);
            // Localised popup image, later matches win
            if (locale.equals("fi_FI")) {
                popupImage.setImageResource(R.drawable.fi_pdf_popup);
            }
            // These checks use a case-sensitive contains on the whole locale string. For example,
            // "de_DE" picks the German image, "pt_BR" the Portuguese one and "sv_SE" the Swedish
            // one. "fi_FI" matches only by exact equality. A locale that matches none keeps the
            // layout's own image.
            if (locale.contains("DE")) {
                popupImage.setImageResource(R.drawable.de_pdf_popup);
            }
            if (locale.contains("BR")) {
                popupImage.setImageResource(R.drawable.pt_pdf_popup);
            }
            if (locale.contains("PT")) {
                popupImage.setImageResource(R.drawable.pt_pdf_popup);
            }
            if (locale.contains("ES")) {
                popupImage.setImageResource(R.drawable.es_pdf_popup);
            }
            if (locale.contains("SE")) {
                popupImage.setImageResource(R.drawable.sv_pdf_popup);
            }
            if (locale.contains("RU")) {
                popupImage.setImageResource(R.drawable.ru_pdf_popup);
            }
            if (locale.contains("FR")) {
                popupImage.setImageResource(R.drawable.fr_pdf_popup);
            }
            popupImage.setOnClickListener(new PdfSharePopupListener(activity, dayShareEvent, dialog));
            ((Button) dialog.findViewById(R.id.exit_button_press)).setOnClickListener(new DismissDialogListener(dialog, 1));
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Sized the same way as the custom path: screen width minus 100 pixels.
            popupImage.getLayoutParams().width = metrics.widthPixels - 100;
            dialog.show();
        }
    }
}

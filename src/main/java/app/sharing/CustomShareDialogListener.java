/*
 * Builds and shows the custom share dialog when its button is clicked. The dialog has two number
 * fields, three yes/no CheckBox pairs and a confirm button. Each pair gets two
 * CheckBoxTouchListener instances with opposite option numbers (0/1, 2/3, 4/5), so each tap writes
 * one activity flag. The confirm button gets a CustomShareConfirmListener, which reads the fields
 * and those flags and uses customPdf as its PDF mode.
 */
package app.sharing;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public final class CustomShareDialogListener implements View.OnClickListener {

    /**
     * Passed unchanged to the confirm listener, where it chooses between the PDF path and the
     * popup path.
     */
    public final boolean customPdf;
    public final MainActivity activity;

    public CustomShareDialogListener(MainActivity mainActivity, boolean z) {
        this.activity = mainActivity;
        this.customPdf = z;
    }

    @Override
    public final void onClick(View view) {
        boolean z = this.customPdf;
        MainActivity activity = this.activity;
        // A new dialog is built on every click. Its context is MainActivity.instance, not the
        // stored activity.
        Dialog dialog = new Dialog(MainActivity.instance);
        dialog.setContentView(R.layout.share_dialog_custom);
        EditText daysInput = (EditText) dialog.findViewById(R.id.customShareDays);
        EditText perRowInput = (EditText) dialog.findViewById(R.id.customSharePerRow);
        // Each yes/no pair behaves like a radio group
        CheckBox waterYes = (CheckBox) dialog.findViewById(R.id.customShareWaterYes);
        CheckBox waterNo = (CheckBox) dialog.findViewById(R.id.customShareWaterNo);
        waterYes.setOnTouchListener(new CheckBoxTouchListener(activity, waterYes, waterNo, 0));
        waterNo.setOnTouchListener(new CheckBoxTouchListener(activity, waterNo, waterYes, 1));
        CheckBox notesYes = (CheckBox) dialog.findViewById(R.id.customShareNotesYes);
        CheckBox notesNo = (CheckBox) dialog.findViewById(R.id.customShareNotesNo);
        notesYes.setOnTouchListener(new CheckBoxTouchListener(activity, notesYes, notesNo, 2));
        notesNo.setOnTouchListener(new CheckBoxTouchListener(activity, notesNo, notesYes, 3));
        CheckBox mealNotesYes = (CheckBox) dialog.findViewById(R.id.customShareMealNotesYes);
        CheckBox mealNotesNo = (CheckBox) dialog.findViewById(R.id.customShareMealNotesNo);
        mealNotesYes.setOnTouchListener(new CheckBoxTouchListener(activity, mealNotesYes, mealNotesNo, 4));
        mealNotesNo.setOnTouchListener(new CheckBoxTouchListener(activity, mealNotesNo, mealNotesYes, 5));
        ((Button) dialog.findViewById(R.id.customShareConfirm)).setOnClickListener(new CustomShareConfirmListener(activity, daysInput, perRowInput, z, dialog));
        // -1 is MATCH_PARENT, so the dialog fills the window in both directions.
        dialog.getWindow().setLayout(-1, -1);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }
}

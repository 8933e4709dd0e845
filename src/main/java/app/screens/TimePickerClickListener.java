/*
 * Opens a time picker when a time view is clicked: the view's text is normalised unless is24Hour,
 * parsed into hour and minute, and used to seed a TimePickerDialog. The dialog's TimeSetListener
 * sends the chosen time to timeHelper, and its TimeDismissListener restores the edit text saved at
 * click time. With the fragment constructor, the MealDetailsFragment's notes field also loses
 * focus on every click.
 */
package app.screens;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import analytics.DateUtils2;
import analytics.OnItemActionListener;
import fi.telretix.shye.utils.CustomEditText;
import app.meal.details.MealDetailsFragment;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Listens for the dialog clicks for time selection
 */
public final class TimePickerClickListener implements View.OnClickListener
{

    public final  Context                    context;
    public        EditText                  editText;
    public        MealDetailsFragment fragment;
    public final  OnItemActionListener          timeHelper;
    public final  String                     title;
    public        String                     originalText;
    // Time the dialog opens with
    public int                      hourOfDay;
    public int                      minuteOfHour;
    public boolean                  is24Hour = false;


    /**
     * The title is fixed to "Set Time" and no edit text or fragment is set, so nothing is saved or
     * restored; is24Hour is unboxed, so a null Boolean throws.
     */
    public TimePickerClickListener(Context context, OnItemActionListener timeHelper, Boolean is24Hour) {

        this.context= context;
        this.title="Set Time";
        this.is24Hour = is24Hour;
        this.timeHelper= timeHelper;

    }

    /**
     * is24Hour stays false here, so every click passes the text through
     * DateUtils2.formatTimeString.
     */
    public TimePickerClickListener (final MealDetailsFragment fragment,
                                    final String              title,
                                    final OnItemActionListener      onCompletion,
                                    final CustomEditText textView)
    {
        this.context= (fragment.getContext());
        this.fragment= fragment;
        this.title=title;
        this.timeHelper= onCompletion;
        this.editText = textView;
    }


    @Override
    public final void onClick (final View view)
    {
        // The clicked view must be a TextView, or the cast throws.
        String timeString = ((TextView) view).getText().toString();

        if (!is24Hour) {
            timeString= DateUtils2.formatTimeString(timeString);

        }

        if (editText != null)
        {
            // Saved before the dialog opens so TimeDismissListener can put it back.
            originalText = editText.getText().toString();
        }

        if (fragment != null)
        {
            fragment.notesEdit.clearFocus();
        }

        try {
            // Reading in UTC keeps hour and minute free of any local offset: a parsed value of
            // 27,000,000 ms gives hour 7 and minute 30.
            DateTime today = new DateTime(DateUtils2.parseTimeMillis(timeString), DateTimeZone.UTC);
            hourOfDay=today.getChronology().hourOfDay().get(today.getMillis());
            minuteOfHour =  today.getChronology().minuteOfHour().get(today.getMillis());
        } catch ( NumberFormatException pe ) {
            Log.e("ShyeDateUtils","Date string returned was incorrect, "+timeString);
        }


        // The dialog's clock style follows the device's 24-hour setting, not the is24Hour field.
        final TimePickerDialog dialog
                = new TimePickerDialog( context,
                new TimeSetListener(this, view),
                hourOfDay, minuteOfHour,
                DateFormat.is24HourFormat(context));

        dialog.setOnDismissListener(new TimeDismissListener(this));
        dialog.setTitle(title);
        dialog.show();

    }

}

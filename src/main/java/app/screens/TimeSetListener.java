/*
 * Forwards the time chosen in the dialog to the owner's timeHelper, together with the view that
 * was originally clicked and the device's 24-hour setting.
 */
package app.screens;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

/**
 * Listens for the response from time selection
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{
    public final  View                        view;
    public final TimePickerClickListener owner;


    public TimeSetListener (final TimePickerClickListener owner, final View view)
    {
        this.owner= owner;
        this.view = view;
    }


    @Override
    public final void onTimeSet (final TimePicker view, final int hourOfDay,
                                 final int minute)
    {
        // this.view is the clicked view kept from construction, not the TimePicker parameter of
        // the same name.
        owner.timeHelper.onItemAction(hourOfDay, minute, this.view,
                DateFormat.is24HourFormat(owner.context));
    }
}

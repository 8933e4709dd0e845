/*
 * Builds an alert dialog titled with the given date in the default locale's format, with a number
 * field holding that day's stored water count. OK parses the field and hands the log to the
 * database controller's saveAsync. Cancel stores nothing.
 */
package app.water;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.controllers.database_controller.DatabaseController;

import java.text.DateFormat;
import java.util.Calendar;

import meal.DailyLog;

/**
 * Edits the glasses of water of one past day, given as the "day", "month" (1-12) and "year"
 * arguments. OK stores the count in that day's daily log.
 */
public class DayEntryDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final int day = args.getInt("day");
        final int month = args.getInt("month");
        final int year = args.getInt("year");
        final DatabaseController controller = DatabaseController.getInstance(requireContext());
        DailyLog found = controller.loadByDate(day, month, year);
        // When no log exists for the date, a new one is built for it, so OK on such a day stores a
        // log that was not there before.
        final DailyLog log = found != null ? found : new DailyLog(day, month, year, 0);

        final EditText waterField = new EditText(requireContext());
        waterField.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (log.water != null) {
            waterField.setText(String.valueOf(log.water));
        }

        Calendar date = Calendar.getInstance();
        // Calendar months start at 0, so the argument month 3 is set as 2.
        date.set(year, month - 1, day);
        return new AlertDialog.Builder(requireContext())
                .setTitle(DateFormat.getDateInstance().format(date.getTime()))
                .setMessage(R.string.day_entry_water_message)
                .setView(waterField)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    String text = waterField.getText().toString().trim();
                    // An empty or blank field stores 0 rather than keeping the old count.
                    log.water = text.isEmpty() ? 0 : Integer.parseInt(text);
                    controller.saveAsync(log);
                })
                .setNegativeButton(R.string.button_cancel, null)
                .create();
    }
}

/*
 * Handles taps on the coach screen for one DayTilesFragment, with the action code set at
 * construction choosing the behaviour. Codes 0 and 3 open yes/no dialogs whose yes button passes
 * the choice to CoachDialogClickListener. Codes 1 and 2 grow or shrink the drink grid by rows of
 * six, and 4 and 5 add or remove water counter rows and reopen the tracking dialog. Codes 6 and 7
 * serve the daily notes, and any other code sends the user to the offer screen. Each case reads
 * and changes the fragment's adapters and views directly, so the fragment must still be attached.
 */
package app.coach;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import access.AccessChecks;
import app.ui.tracker.DrinkAdapter;
import app.ui.tracker.WaterAdapter;
import tracking.Analytics;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.utils.CustomEditText;
import fi.seehowyoueat.coach.R;
import androidx.fragment.app.FragmentActivity;
import meal.DrinkEntry;
import meal.DrinkType;
import app.util.AppNavigator;
import notes.DailyNotesFragment;
import reminder.Counter;
import app.sharing.ActionClickListener;
import app.sharing.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class CoachClickListener implements View.OnClickListener {
    public final DayTilesFragment owner;
    /**
     * Selects the branch of onClick: values 0 to 7 each have their own case, and any other value
     * takes the default offer path.
     */
    public final int action;

    public CoachClickListener(DayTilesFragment fragment, int i) {
        this.action = i;
        this.owner = fragment;
    }

    public final void onClick(View view) {
        DayTilesFragment fragment = this.owner;
        switch (this.action) {
            case 0:
                int i = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Yes sets tracking mode 3 through CoachDialogClickListener action 0, and the no
                // button's behaviour belongs to ActionClickListener code 8.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
                builder.setTitle(R.string.no_drink_tracking);
                builder.setMessage(R.string.no_drink_tracking_text);
                CharSequence yesText = fragment.getText(R.string.button_yes);
                CoachDialogClickListener coachDialogClickListener = new CoachDialogClickListener(fragment, 0);
                builder.setPositiveButton(yesText, coachDialogClickListener);
                CharSequence noText = fragment.getText(R.string.button_no);
                ActionClickListener actionClickListener = new ActionClickListener(8);
                builder.setNegativeButton(noText, actionClickListener);
                builder.create().show();
                return;
            case 1:
                // Adds one row of six empty drinks, up to three rows
                DrinkAdapter drinkAdapter = fragment.drinkAdapter;
                List<DrinkEntry> entrys = drinkAdapter.items;
                int totalRowCount = entrys.size();
                // A count of exactly 18 means the grid is full and nothing changes. Otherwise the
                // list is topped up by six, capped at 18: with 12 entries max is 18 and six EMPTY
                // entries go in at 12 to 17, while with 15 only three are added.
                if (totalRowCount != 18) {
                    int max = Math.min(totalRowCount + 6, 18);
                    for (int k = totalRowCount; k < max; k++) {
                        entrys.add(new DrinkEntry(DrinkType.EMPTY));
                    }
                    // Only the new range is reported, so existing tiles keep their views.
                    // updateDrinkButtons then runs on the fragment that serves as the adapter's
                    // listener.
                    drinkAdapter.notifyItemRangeInserted(totalRowCount, max - totalRowCount);
                    ((DayTilesFragment) drinkAdapter.listener).updateDrinkButtons();
                    return;
                }
                return;
            case 2:
                DrinkAdapter adapter = fragment.drinkAdapter;
                List items = adapter.items;
                int itemCount = items.size();
                // A single row of six or fewer is never removed, so the grid always keeps at least
                // one row.
                if (itemCount <= 6) {
                    return;
                }
                // With 12 entries the last row is indices 6 to 11. Any non-EMPTY drink there
                // blocks the removal, and a short toast explains why.
                int firstIndexOfLastRow = itemCount - 6;
                boolean hasNonEmpty = false;
                for (int k = firstIndexOfLastRow; k < itemCount; k++) {
                    if (((DrinkEntry) items.get(k)).type != DrinkType.EMPTY) {
                        hasNonEmpty = true;
                        break;
                    }
                }
                if (hasNonEmpty) {
                    Toast.makeText(ShyeApplication.instance, "Remove non-empty drinks from the last row first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing the subList view removes those six entries from the adapter's own list
                // in place, before the removal is reported.
                items.subList(firstIndexOfLastRow, itemCount).clear();
                adapter.notifyItemRangeRemoved(firstIndexOfLastRow, itemCount - firstIndexOfLastRow);
                ((DayTilesFragment) adapter.listener).updateDrinkButtons();
                return;
            case 3:
                int i2 = DayTilesFragment.DEFAULT_ROW_COUNT;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.requireActivity());
                // Yes sets tracking mode 2 through CoachDialogClickListener action 1, and the no
                // button belongs to ActionClickListener code 9.
                builder2.setTitle(R.string.feature_list_5);
                builder2.setMessage(R.string.enable_water_tracking_text);
                CharSequence yesText2 = fragment.getText(R.string.button_yes);
                CoachDialogClickListener coachDialogClickListener2 = new CoachDialogClickListener(fragment, 1);
                builder2.setPositiveButton(yesText2, coachDialogClickListener2);
                CharSequence noText2 = fragment.getText(R.string.button_no);
                ActionClickListener actionClickListener2 = new ActionClickListener(9);
                builder2.setNegativeButton(noText2, actionClickListener2);
                builder2.create().show();
                return;
            case 4:
                WaterAdapter waterAdapter = fragment.waterAdapter;
                Counter row = new Counter(0);
                ArrayList rows = waterAdapter.counters;
                // There are at most three water rows. With three already, no Counter is added, yet
                // the adapter is still notified and the tracking dialog is still shown.
                if (rows.size() != 3) {
                    rows.add(row);
                }
                waterAdapter.notifyDataSetChanged();
                waterAdapter.onRowsChanged();
                // The scroll is posted rather than run now, so it happens on a later pass of the
                // UI thread, after the new row has been handed to the adapter. CoachRunnable
                // action 0 logs the event and scrolls the tiles to the bottom.
                fragment.tilesScrollView.post(new CoachRunnable(fragment, 0));
                fragment.showTrackingDialog(fragment.waterAdapter.getMode());
                return;
            case 5:
                int i3 = DayTilesFragment.DEFAULT_ROW_COUNT;
                Analytics.logEvent("Delete row", "Coach");
                WaterAdapter lastRowAdapter = fragment.waterAdapter;
                // Removes the counter at the adapter's last item index. onRowsChanged and the mode
                // dialog follow just as they do when a row is added.
                int lastIndex = lastRowAdapter.getItemCount() - 1;
                lastRowAdapter.counters.remove(lastIndex);
                lastRowAdapter.notifyDataSetChanged();
                lastRowAdapter.onRowsChanged();
                fragment.showTrackingDialog(fragment.waterAdapter.getMode());
                return;
            case 6:
                int i4 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Registering with the activity as lifecycle owner ties backPressedCallback to it,
                // so the dispatcher drops the callback when the activity is destroyed.
                fragment.requireActivity().getOnBackPressedDispatcher().addCallback(fragment.requireActivity(), fragment.backPressedCallback);

                // The host must be a BaseActivity or the cast throws. Flag 1 is SHOW_IMPLICIT,
                // which asks for the keyboard on the notes field without forcing it.
                Context context = (BaseActivity) fragment.getActivity();
                CustomEditText editText = fragment.dailyNotesEditText;
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 1);
                return;
            case 7:
                int i5 = DayTilesFragment.DEFAULT_ROW_COUNT;
                // Both checks must pass for DailyNotesFragment to open in MainActivity, after
                // which the offer-shown flag is cleared. Otherwise the offer screen opens instead
                // and DailyNotes is stored under offer.shown.from.
                if (AccessChecks.isSubscribed(fragment.getContext()) && AccessChecks.isEligible(fragment.getContext())) {
                    MainActivity hostActivity = (MainActivity) fragment.getActivity();
                    Fragment dailyNotes = new DailyNotesFragment();
                    dailyNotes.setArguments(new Bundle());
                    hostActivity.showFragment(dailyNotes);
                    AccessChecks.setOfferShown(fragment.getContext(), false);
                } else {
                    fragment.preferences.q("daily_note");
                    // The parent must be a TodayFragment or the cast throws. The offer screen
                    // opens from that parent's activity and is skipped when the activity is null.
                    FragmentActivity activity = ((TodayFragment) fragment.getParentFragment()).getActivity();
                    if (activity != null) {
                        AppNavigator.openOfferScreen(activity);
                    }
                    fragment.preferences.w("offer.shown.from", "DailyNotes");
                }
                return;
            default:
                // This is the same offer path as above but keyed water_tracker, after which the
                // water list gives up focus.
                fragment.preferences.q("water_tracker");
                FragmentActivity offerActivity = ((TodayFragment) fragment.getParentFragment()).getActivity();
                if (offerActivity != null) {
                    AppNavigator.openOfferScreen(offerActivity);
                }
                fragment.waterRecyclerView.clearFocus();
                return;
        }
    }
}

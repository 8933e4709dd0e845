/*
 * Dialog that shows every DrinkType as a tile in a four-column grid. A tile tap goes to
 * DrinkClickListener. The close icon and the feedback text both go through SurveyOrCloseListener:
 * the close icon refreshes the tracker and dismisses, and the feedback text opens a survey.
 * onStart then stretches the dialog window to full width over a transparent background.
 */
package app.screens;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.tracker.DrinkAdapter;
import callbacks.DrinkClickListener;
import fi.seehowyoueat.coach.R;
import meal.DrinkEntry;
import meal.DrinkType;

import java.util.ArrayList;

/**
 * Drink picker dialog for drink consumption tracking.
 */
public class DrinkPickerDialogFragment extends DialogFragment {
    public DrinkPickListener drinkPickListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_drink_picker, container, false);

        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        int spanCount = 4; // Number of columns in the grid
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        // The decoration pads each tile by the grid_spacing dimension on all four sides.
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        ArrayList<DrinkEntry> drinksList = new ArrayList<>();
        // There is one entry per enum constant in declaration order, so adding a DrinkType adds a
        // tile.
        for (DrinkType drink : DrinkType.values()) {
            drinksList.add(new DrinkEntry(drink));
        }

        recyclerView.setAdapter(new DrinkAdapter(this.getContext(), drinksList, new DrinkClickListener(2, this)));
        ImageView closeImage = root.findViewById(R.id.drink_picker_close);
        // Index 1 takes the listener's default branch, which refreshes and dismisses, while index
        // 0 opens the feedback survey.
        closeImage.setOnClickListener(new SurveyOrCloseListener(this, 1));
        TextView feedbackTextView = root.findViewById(R.id.give_feedback_drink_tracking);
        feedbackTextView.setOnClickListener(new SurveyOrCloseListener(this, 0));

        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // The dialog window is set up by the time onStart runs, so its layout is changed here. The
        // null checks cover a fragment shown without a dialog.
        if (dialog != null && dialog.getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window is made full width and as tall as its content, and the default window
            // background behind the layout is removed.
            this.getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static final int INITIAL_ID = 0;
}

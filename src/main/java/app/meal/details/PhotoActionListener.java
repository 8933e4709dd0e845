/*
 * Handles three photo actions on the meal details screen, chosen by action: 0 offers to add
 * another photo, 1 opens the camera to retake this meal's photo, and any other value asks to
 * confirm removal. Each path first records a screen event on the owner.
 */
package app.meal.details;

import android.content.Intent;
import android.view.View;

import fi.telretix.shye.CameraXActivity;
import fi.seehowyoueat.coach.R;

import androidx.appcompat.app.AlertDialog;
import app.sharing.ActionClickListener;
import app.coach.DayTilesFragment;
import app.ui3.MealDataSource;
import app.coach.TodayFragment;
import androidx.fragment.app.Fragment;

public final class PhotoActionListener implements View.OnClickListener {
  public final int action;
  public final MealDetailsFragment2 owner;

  public PhotoActionListener(MealDetailsFragment2 owner, int action) {
    this.action = action;
    this.owner = owner;
  }
	
	@Override
	public void onClick(View v) {
	  int action = this.action;
	  MealDetailsFragment2 owner = this.owner;
		switch (action) {
        case 0: {
            owner.trackScreenEvent("Add");
				// The add dialog appears only when canAddMeal allows it; yes goes to
				// MealClickListener with action 1, and no goes to ActionClickListener 7.
				if (owner.canAddMeal()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireActivity());
                    builder.setMessage(R.string.wanna_take_another_photo);
                    builder.setPositiveButton(R.string.button_yes,
                            new MealClickListener(owner, 1));
                    ActionClickListener noListener = new ActionClickListener(7);
                    builder.setNegativeButton(builder.getContext().getText(R.string.button_no), noListener);
                    builder.setCancelable(true);
                    builder.create().show();
				}

			// Update tutorial state
			if (owner.tutorialPrefs.d() && !owner.tutorialPrefs.c("tutorial.done.bubble02", false)) {
				owner.bubbleLayout.setVisibility(View.GONE);
				owner.tutorialPrefs.p("tutorial.done.bubble02", true);
			}

			break; }
		case 1: {
        owner.trackScreenEvent("Replace");
        MealDataSource dataSource = owner.dataSource;
        if (dataSource != null) {
          // The casts require dataSource to be a DayTilesFragment whose parent, if any, is a
          // TodayFragment; that parent gets resetPending set before the camera opens.
          Fragment tracker = ((DayTilesFragment) dataSource).getParentFragment();
          if (tracker != null) {
            ((TodayFragment) tracker).resetPending = true;
          }
        }

			Intent intent = new Intent(owner.requireActivity(), CameraXActivity.class);
			intent.setAction("android.intent.action.EDIT");
			intent.putExtra("MEAL_ID", owner.mealId);
			intent.putExtra("MealId", owner.selectedMealId);
			intent.putExtra("ALLOW_DELETE", false);
			intent.putExtra("startTime", owner.dateMillis);
			intent.putExtra("MealType", owner.mealType);
			intent.putExtra("PICTURE_RETAKEN", true);
			// The extras carry the meal ids, start time and type and turn off deletion; request
			// code 1337 routes the result to the owner's onActivityResult.
			owner.startActivityForResult(intent, 1337);
      break; }
		default: {
            owner.trackScreenEvent("Remove");
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.requireActivity());
				builder.setTitle(R.string.remove_alert_title);
				builder.setMessage(R.string.remove_alert_text);

				// Delete goes to MealClickListener with action 0, and cancel goes to
				// ActionClickListener 6.
				builder.setPositiveButton(R.string.remove_alert_delete,
						new MealClickListener(owner, 0));
				ActionClickListener cancelListener = new ActionClickListener(6);
				builder.setNegativeButton(builder.getContext().getText(R.string.remove_alert_cancel), cancelListener);
				builder.setCancelable(true);
				builder.create().show();
			break; }
		}
	}
}

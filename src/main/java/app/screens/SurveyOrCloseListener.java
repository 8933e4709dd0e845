/*
 * Click handler shared by the drink picker's controls. Index 0 opens the drink-tracking feedback
 * survey, and any other index refreshes the tracker in MainActivity and dismisses the picker.
 */
package app.screens;

import android.os.Bundle;
import android.view.View;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;
import survey.SurveyFragment;

public final class SurveyOrCloseListener implements View.OnClickListener {
   public final int index;
   public final DrinkPickerDialogFragment owner;

   public SurveyOrCloseListener(DrinkPickerDialogFragment owner, int index) {
      this.index = index;
      this.owner = owner;
   }

   @Override
   public final void onClick(View it) {
      // Only 0 is a named case, so 1 and every other value fall through to the default branch.
      switch (index) {
         default: {
            // The activity may be null, and dismiss still runs then.
            MainActivity activity = (MainActivity) owner.getActivity();
            if (activity != null) {
               activity.refreshTracker();
            }
            owner.dismiss();
            break;
         }
         case 0: {
            String surveyName = owner.getString(R.string.daily_drink_tracking);
            String surveyDescription = owner.getString(R.string.give_feedback);

            // The survey receives its name, paragraph, id and form address as arguments. It is
            // shown as a dialog from the picker's parent manager while the picker stays open.
            SurveyFragment surveyFragment = new SurveyFragment();
            Bundle args = new Bundle();
            args.putString("surveyName", surveyName);
            args.putString("surveyParagraph", surveyDescription);
            args.putString("surveyID", "1374092917");
            args.putString("surveyURL",
                    "https://docs.google.com/forms/d/YOUR_FORM_ID/formResponse");
            surveyFragment.setArguments(args);
            surveyFragment.show(owner.getParentFragmentManager(), SurveyFragment.class.getSimpleName());
            break;
         }
      }
   }
}

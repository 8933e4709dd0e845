package app.core2;

import android.os.Bundle;
import android.view.View;

import analytics.ViewUtils;
import app.screens.CoachFeatureFragment;
import app.screens.TutorialFragment;
import app.screens.VerticalTutorialFragment;
import app.meal.details.MealDetailsFragment2;
import app.water.DayEntryDialog;
import app.intake.WaterIntakeFragment;
import coach.settings.CoachPremiumFragment;
import coach.settings.SettingsBaseFragment;
import fi.telretix.shye.HelpActivity;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.util.Calendar;

/**
 * One listener class serves many screens. The kind selects the action and the payload is cast to
 * the type that action expects, so a mismatched pair throws ClassCastException on click.
 * Kinds 0 to 9 were the button, menu and share listeners of appcompat, material and the Facebook
 * SDK, merged in by the build; those libraries use their own listeners, so the app kinds start at
 * 10. Kind 11 restarts the app.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final int kind;
	public final Object payload;

	public ActionClickListener(final int kind, final Object payload) {
		this.kind = kind;
		this.payload = payload;
	}

	@Override
	public final void onClick(final View view) {
		switch (kind) {
		case 10: {
			var helpActivity = (HelpActivity) payload;
			helpActivity.onBackPressed();
		} break;

		case 11: {
			ViewUtils.restartApp();
		} break;

		case 12: {
			// Uses the static instance, not the view's context, so it must be set before any
			// click.
			var mainActivity = MainActivity.instance;
			mainActivity.onBackPressed();
		} break;

		case 13: {
			var tutorialFragment = (TutorialFragment) payload;
			tutorialFragment.requireActivity().onBackPressed();
			// The second back press is posted, so it runs on a later main-loop turn, after the
			// first one has returned.
			ShyeApplication.from(tutorialFragment.getActivity()).mainHandler.post(() -> {
				var mainActivity = MainActivity.instance;
				mainActivity.onBackPressed();
			});
		} break;

		case 14: {
			var tutorialFragment = (VerticalTutorialFragment) payload;
			tutorialFragment.getActivity().onBackPressed();
		} break;

		case 15: {
			// Monday and any other button map to index 0
			int dayIndex = 0;
			switch (view.getId()) {
			case R.id.buttonFri:
				dayIndex = 4;
				break;
			case R.id.buttonSat:
				dayIndex = 5;
				break;
			case R.id.buttonSun:
				dayIndex = 6;
				break;
			case R.id.buttonThu:
				dayIndex = 3;
				break;
			case R.id.buttonTus:
				dayIndex = 1;
				break;
			case R.id.buttonWed:
				dayIndex = 2;
				break;
			}

			var f = (WaterIntakeFragment) payload;
			// The three lists are read in parallel at the same weekday index, with Monday at 0.
			final int dayMonth = f.dayList.get(dayIndex);
			final int month = f.monthList.get(dayIndex);
			final int year = f.yearList.get(dayIndex);

			Calendar instance = Calendar.getInstance();
			final int currentDayMonth = instance.get(Calendar.DAY_OF_MONTH);
			// Calendar.MONTH is 0-based. Adding 1 turns March into 3 before the comparison with
			// monthList.
			final int currentMonth = instance.get(Calendar.MONTH) + 1;
			final int currentYear = instance.get(Calendar.YEAR);

			// Opens the dialog for today, any earlier day this month, or any day in another month
			// or year. Later days of the current month do nothing.
			if (dayMonth <= currentDayMonth || currentMonth != month || currentYear != year) {
				var mainActivity = (MainActivity) f.getActivity();
				final int i = f.selectedIndex;
				var dialog = new DayEntryDialog();
				Bundle args = new Bundle();
				args.putInt("day", dayMonth);
				args.putInt("month", month);
				args.putInt("year", year);
				args.putInt("index", i);
				dialog.setArguments(args);
				mainActivity.showFragment(dialog);
			}
		} break;

		case 16: {
			var fragment = (MealDetailsFragment2) payload;
			fragment.bubbleLayout.setVisibility(View.GONE);
		} break;

		case 17: {
			((MainActivity) ((CoachPremiumFragment) payload).getActivity()).showFragment(new CoachFeatureFragment());
		} break;

		case 18: {
			var fragment = (SettingsBaseFragment) payload;
			fragment.getActivity().onBackPressed();
		} break;

		// Any unlisted kind falls back to a back press on MainActivity.instance, the same as kind
		// 12.
		default: {
			var mainActivity = MainActivity.instance;
			mainActivity.onBackPressed();
		} break;
		}
	}
}

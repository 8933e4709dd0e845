/*
 * Lets the user set an energy value for a stored meal, found by the "MEAL_ID" argument. Each
 * change reported by EnergyView refreshes a text band and a star image, puts the value in
 * meal.mood and posts a delayed SaveEnergyTask numbered from saveSequence. onPause hands the
 * changed meal to database.saveAsync and onResume reloads it. The two also remove and add this
 * fragment in database.pending, so it is listed only while resumed.
 */
package app.meal.details;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ViewTouchListener;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.view.EnergyView;
import fi.seehowyoueat.coach.R;

import java.util.ArrayList;

import app.screens.BaseFragment;
import app.pie.item.EnergyChangeListener;
import meal.Meal2;
import analytics.ScaleTask;
import analytics.ViewUtils;
import tasks.SaveEnergyTask;

public class MonitorFragment extends BaseFragment implements EnergyChangeListener {
    public static final int DEFAULT_MODE = 0;
    public TextView feelingText;
    public EnergyView energyView;
    public Button tipButton;
    public Meal2 meal;
    public long mealId;
    public DatabaseController database;
    public Handler handler = new Handler();
    public int saveSequence = -1;

    /**
     * Stars are yellow only for values 35 to 64, the same band that gets energy_info_3; for
     * example 50 is yellow while 34 and 65 are grey.
     */
    public static void updateStars(final View parent, final int newValue) {
        final ImageView stars = parent.findViewById(R.id.frag_monitor_stars);
        final boolean yellow = newValue >= 35 && newValue < 65;

        stars.setImageResource(yellow ? R.drawable.stars_yellow : R.drawable.stars_grey);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        if (database == null) {
            database = new DatabaseController(getContext());
        }
        database = database;
        if (handler == null) {
            handler = new Handler();
        }
        // -1 is used when the argument is missing; if no meal is loaded for the id, null is
        // returned and no view is built.
        mealId = getArguments().getLong("MEAL_ID", -1);

        meal = database.loadFirst(mealId);
        if (meal == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_monitor, container, false);

        feelingText = rootView.findViewById(R.id.frag_monitor_feeling_text);

        energyView = rootView.findViewById(R.id.frag_monitor_energy_view);
        energyView.setValue(meal.mood != null ? meal.mood : 0);
        energyView.setOnChangeListener(this);

        ((ImageButton) rootView.findViewById(R.id.monitor_back_button)).setOnClickListener(new MonitorClickListener( this, MonitorFragment.DEFAULT_MODE ));

        f_2 preferences = f_2.b(getActivity());
        tipButton = rootView.findViewById(R.id.frag_monitor_tip_button);
        if (!preferences.c("feeling_monitor_tip_read", false)) {
            ViewUtils.setButtonBackgroundKeepPadding(tipButton, R.drawable.rect_rounded_shyered);
        }
        tipButton.setOnClickListener(new MonitorClickListener(this, 1));

        rootView.setOnTouchListener(new ViewTouchListener(2, this));
        return rootView;
    }

    public void updateFeelingText(final int newValue) {
        int textId;
        // Five bands with lower bounds 0, 16, 35, 65 and 84; for example 70 is not below 65 but is
        // below 84, so energy_info_4 is shown.
        if (newValue < 16) {
            textId = R.string.energy_info_1;
        } else if (newValue < 35) {
            textId = R.string.energy_info_2;
        } else if (newValue < 65) {
            textId = R.string.energy_info_3;
        } else if (newValue < 84) {
            textId = R.string.energy_info_4;
        } else {
            textId = R.string.energy_info_5;
        }
        feelingText.setText(textId);
    }

    @Override
    public void onDestroyView() {
        if (energyView != null) {
            final int newValue = energyView.getValue();

            // Read before energyView is cleared below, so the last scale value is handed with 0 to
            // a ScaleTask on the application executor.
            ShyeApplication.getContainer().executor.execute(new ScaleTask(newValue, 0));
        }

        meal = null;
        handler = null;
        energyView = null;
        feelingText = null;
        tipButton = null;
        database = null;
        super.onDestroyView();
    }

    @Override
    public void onEnergySelected(final int newValue) {
        updateFeelingText(newValue);
        updateStars(getView(), newValue);
        int energy = meal.mood != null ? meal.mood : 0;
        // An unset mood counts as 0, so choosing 0 for such a meal schedules nothing. The first
        // change after a reset raises saveSequence from -1 to 0, each later task gets the next
        // number, and each runs after 1000 ms.
        if (energy != newValue) {
            meal.mood = newValue;
            handler.postDelayed(new SaveEnergyTask(++saveSequence, 5, this), 1000);
        }
    }

    @Override
    public void onPause() {
        // A value of 0 or more means at least one change since the last reset, so the meal goes to
        // saveAsync now and the counter returns to -1.
        if (saveSequence >= 0) {
            saveSequence = -1;
            database.saveAsync(meal);
        }
        ArrayList o = database.pending;
        if (o.contains(this)) {
            o.remove(this);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The meal is reloaded, but stars and text follow the value still held by energyView, not
        // the reloaded mood.
        meal = database.loadFirst(mealId);
        if (meal != null && getView() != null) {
            updateStars(getView(), energyView.getValue());
            updateFeelingText(energyView.getValue());
        }

        ArrayList o = database.pending;
        // The contains check keeps this fragment in the list at most once across repeated resumes.
        if (!o.contains(this)) {
            o.add(this);
        }
    }


}

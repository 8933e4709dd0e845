/*
 * Shows the plate measure screen for the meal whose id comes in the "MEAL_ID" argument. The screen
 * has a pager of measure pages opened at the page for the meal's size, a circle indicator bound to
 * that pager, and back and tip buttons. Page changes and clicks go to listener objects built with
 * this fragment and a numeric code. The database and pager references are cleared in
 * onDestroyView.
 */
package app.meal.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.widget.ScreenClickListener;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.f_2;
import com.google.android.material.datepicker.ToolbarButtonListener;

import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.seehowyoueat.coach.R;

import me.relex.circleindicator.CircleIndicator;

import app.screens.DiaryPageListener;
import app.screens.BaseFragment;

import app.camera.UrlJoiner;

import meal.Meal2;

import analytics.ViewUtils;

import app.ui.tracker.MeasurePagerAdapter;

public class MeasureFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    public DatabaseController database;
    public ViewPager platePager;
    public Meal2 meal;
    public final int initialId = -1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // With no parent container, or below when no meal is loaded for the id, null is returned
        // and no layout is inflated.
        if (container == null) {
            return null;
        }
        database = DatabaseController.getInstance(getActivity());
        // Bundle.getLong gives 0 when the key is missing, so meal id 0 is then looked up.
        final long mealId = this.getArguments().getLong("MEAL_ID");

        meal = database.loadFirst(mealId);
        if (meal == null) {
            return null;
        }

        View v1 = inflater.inflate(R.layout.fragment_measure, container, false);

        platePager = v1.findViewById(R.id.frag_measure_plate_button);
        MeasurePagerAdapter measurePagerAdapter = new MeasurePagerAdapter(getActivity());
        platePager.setAdapter(measurePagerAdapter);

        // a measure of 0 falls back to 6
        platePager.setCurrentItem(UrlJoiner.toPagePosition(meal.size==0?6:meal.size));

        platePager.addOnPageChangeListener(new DiaryPageListener(this,2));

        ((ImageButton) v1.findViewById(R.id.measure_back_button)).setOnClickListener(new ToolbarButtonListener(11, this));

        f_2 preferences = f_2.b(getActivity());
        Button tipButton = v1.findViewById(R.id.frag_measure_tip_button);
        // The red background is applied only when this call with key "meal_measure_tip_read" and
        // default false returns false.
        if (!preferences.c("meal_measure_tip_read", false)) {
            ViewUtils.setButtonBackgroundKeepPadding(tipButton, R.drawable.rect_rounded_shyered);
        }
        tipButton.setOnClickListener(new ScreenClickListener( this,6, tipButton));

        CircleIndicator indicator = (CircleIndicator) v1.findViewById(R.id.frag_measure_indicator);
        // Bound after setAdapter, so the indicator has the adapter's pages to draw dots for.
        indicator.setViewPager(platePager);
        return v1;
    }

    @Override
    public void onDestroyView() {
        database = null;
        platePager = null;
        super.onDestroyView();
    }
}

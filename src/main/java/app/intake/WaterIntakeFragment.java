package app.intake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core2.ActionClickListener;
import app.screens.BaseFragment;

import fi.seehowyoueat.coach.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One week of the water intake pager (HomePagerAdapter page "position", the last of its six pages
 * being this week): a button per weekday, Monday first, each opening that day's entry dialog
 * (ActionClickListener kind 15 reads dayList, monthList and yearList at the weekday's index).
 */
public class WaterIntakeFragment extends BaseFragment {
    public static final int PAGES = 6;

    public final List<Integer> dayList = new ArrayList<>();
    public final List<Integer> monthList = new ArrayList<>();
    public final List<Integer> yearList = new ArrayList<>();
    public int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedIndex = getArguments() != null ? getArguments().getInt("position") : PAGES - 1;
        Calendar day = Calendar.getInstance();
        day.setFirstDayOfWeek(Calendar.MONDAY);
        day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        day.add(Calendar.WEEK_OF_YEAR, selectedIndex - (PAGES - 1));
        for (int i = 0; i < 7; i++) {
            dayList.add(day.get(Calendar.DAY_OF_MONTH));
            // Calendar months are zero-based; the lists hold 1 to 12.
            monthList.add(day.get(Calendar.MONTH) + 1);
            yearList.add(day.get(Calendar.YEAR));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_water_intake, container, false);
        int[] buttons = {R.id.buttonMon, R.id.buttonTus, R.id.buttonWed, R.id.buttonThu, R.id.buttonFri, R.id.buttonSat, R.id.buttonSun};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(new ActionClickListener(15, this));
        }
        return view;
    }
}

package notes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.screens.BaseFragment;

import fi.seehowyoueat.coach.R;

/**
 * The daily notes page opened from a day's notes field (CoachClickListener case 7).
 */
public class DailyNotesFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_daily_notes, container, false);
    }
}

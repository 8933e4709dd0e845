/*
 * Calendar screen shown over the main activity. onCreateView connects the CalendarView to
 * CalendarDateChangeListener, hands the share dialog view to MainActivity and hooks up the back
 * button. onViewCreated resets the support action bar. dismissToMain is the exit path the date
 * listener calls after a date is chosen.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public final class CalendarFragment extends Fragment {
   public static final int DEFAULT_TAB = 0;

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_menu, container, false);
      View calendarView = view.findViewById(R.id.calendarView);

      ((CalendarView) calendarView).setOnDateChangeListener(new CalendarDateChangeListener(this));
      View shareDialog = view.findViewById(R.id.shareDialog);

      ((MainActivity) this.requireActivity()).initializeShareListeners(shareDialog);

      ((ImageView) view.findViewById(R.id.actionBackButton))
              .setOnClickListener(new com.google.android.material.datepicker.ToolbarButtonListener(8, this));
      return view;
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // getActivity may be null here, so each action-bar step checks both the activity and its
      // bar.
      AppCompatActivity activity = (AppCompatActivity) this.getActivity();
      ActionBar column;
      if (activity != null && (column = activity.getSupportActionBar()) != null) {
         column.setDisplayHomeAsUpEnabled(false);
      }

      if (activity != null && (column = activity.getSupportActionBar()) != null) {
         column.closeOptionsMenu();
      }

      if (activity != null && (column = activity.getSupportActionBar()) != null) {
         // Invalidating makes the activity rebuild its options menu for this screen.
         column.invalidateOptionsMenu();
      }

   }

   public final void dismissToMain(MainActivity activity) {
      FragmentManager manager = this.getParentFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      // Removing this fragment and popping the activity back stack are separate steps. Both commit
      // and popBackStack are queued and run later on the main thread, in that order.
      transaction.remove(this);
      transaction.commit();
      FragmentManager activityManager = activity.getSupportFragmentManager();
      activityManager.popBackStack();
      ActionBar column;
      if ((column = activity.getSupportActionBar()) != null) {
         // The up arrow is hidden again so the main screen does not show it.
         column.setDisplayHomeAsUpEnabled(false);
      }
   }
}

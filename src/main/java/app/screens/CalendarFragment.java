package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ImageView;

import fi.telretix.shye.MainActivity;
import fi.seehowyoueat.coach.R;

public final class CalendarFragment extends androidx.fragment.app.b_2 {
   public static final int DEFAULT_TAB = 0;

   @Override
   public final View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_menu, container, false);
      View calendarView = view.findViewById(R.id.calendarView);

      ((CalendarView) calendarView).setOnDateChangeListener(new CalendarDateChangeListener(this));
      View shareDialog = view.findViewById(R.id.shareDialog);

      ((MainActivity) this.U()).initializeShareListeners(shareDialog);

      ((ImageView) view.findViewById(R.id.actionBackButton))
              .setOnClickListener(new com.google.android.material.datepicker.m_2(8, this));
      return view;
   }

   @Override
   public final void Q(View view, Bundle savedInstanceState) {
      // Each step fetches activity.m() again and skips that step when it is null, so a missing
      // column skips all three calls.
      j.n_2 activity = (j.n_2) this.i();
      e0.q_2 column;
      if (activity != null && (column = activity.m()) != null) {
         column.D0(false);
      }

      if (activity != null && (column = activity.m()) != null) {
         column.I0();
      }

      if (activity != null && (column = activity.m()) != null) {
         column.G0();
      }

   }

   /**
    * Works on two managers: a transaction on this fragment's own manager, then an action queued on
    * the activity's manager. The column call at the end is skipped when activity.m() is null.
    */
   public final void dismissToMain(MainActivity activity) {
      androidx.fragment.app.d_2 manager = this.m();
      v5.a_2 transaction = new v5.a_2(manager);
      transaction.h(this);
      transaction.d(false);
      androidx.fragment.app.d_2 activityManager = activity.j();
      activityManager.x(new v5.m0_2(activityManager, -1, 0), false);
      e0.q_2 column;
      if ((column = activity.m()) != null) {
         column.D0(false);
      }
   }
}

/*
 * Shared base for the app's screens: it keeps the host activity as an OfferMarker callback,
 * attaches click handlers to menu action views, and offers helpers for network state, hierarchy
 * visibility and a centred internet-error toast. The callback set in onAttach gates the work in
 * onDetach, onPause, onResume and onStop, and those hooks cast it to MainActivity, so the host is
 * expected to be one. Menu creation and item selection are final: items with action views get a
 * MenuItemClickListener, and any selection reaching onOptionsItemSelected is only logged.
 */
package app.screens;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import analytics.ViewUtils;
import app.coach.TodayFragment;
import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;
import app.sharing.MenuItemClickListener;
import tasks.TaskRunnable;

/**
 * Base fragment for the app's screens.
 */
public class BaseFragment extends Fragment
{
    /**
     * Host activity, assigned in onAttach only when it implements OfferMarker; otherwise it keeps
     * its previous value, which is null on a new fragment, and the lifecycle hooks below skip
     * their work.
     */
    public OfferMarker callback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The instanceof check lets the fragment attach to activities that are not OfferMarker
        // instances instead of failing a cast.
        if (activity instanceof OfferMarker) {
            callback = (OfferMarker) activity;
        }
    }

    /**
     * Inflates nothing itself; it only works on items already in the menu, and being final,
     * subclasses cannot change this wiring.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);

            if (item != null) {
                View view = item.getActionView();

                // An action view that already has a click listener is left alone, so rebuilding
                // the menu does not replace a listener set earlier.
                if ((view != null) && ! view.hasOnClickListeners()) {
                    String.format("onCreateOptionsMenu: registering onClick handler for itemId=%d",
                            item.getItemId());

                    // The listener gets the fragment, the menu and the item with mode 1, so clicks
                    // on the action view go through it rather than through onOptionsItemSelected.
                    view.setOnClickListener(new MenuItemClickListener(this,
                            menu, item, 1));
                }
            }
        }
    }

    /** Advances the welcome steps once the first meal has been logged.
     */
    @Override
    public void onDetach() {
        // Without a callback the welcome-step handling is skipped and only the framework detach
        // runs.
        if (callback != null) {
            // The cast assumes every OfferMarker host is a MainActivity; any other OfferMarker
            // host raises ClassCastException here.
            MainActivity activity = (MainActivity) callback;

            // Only GoalOnboardingFragment instances take part in the welcome-step handling; other
            // subclasses go straight to super.onDetach().
            if (this instanceof GoalOnboardingFragment) {
                final com.google.android.gms.common.f_2 prefs = com.google.android.gms.common.f_2.b(activity);
                if (prefs.g("welcome.step", 0) == 1 && prefs.c("first-meal", false)) {

                    // Move to the next step.
                    prefs.r(2, "welcome.step");

                    // Precondition: the activity's current fragment must be a TodayFragment at
                    // this point, or the cast throws.
                    final TodayFragment fragment = (TodayFragment) activity.getCurrentFragment();
                    final com.google.android.gms.common.f_2 prefs_2 = com.google.android.gms.common.f_2.b(fragment.getActivity());
                    final int welcomeStep = prefs_2.g("welcome.step", 0);
                    final boolean firstMeal = prefs_2.c("first-meal", false);

                    if (firstMeal) {
                        // Only step 3 can post a task; cases 1 and 2 call r with the same number
                        // they matched, and any other step does nothing.
                        switch (welcomeStep) {
                            case 1:
                                prefs_2.r(1, "welcome.step");
                                break;

                            case 2:
                                prefs_2.r(2, "welcome.step");
                                break;

                            case 3:
                                // Start the vertical swipe tutorial unless it has been done.
                                boolean b = prefs_2.c("tutorial.done.vertical_swipe", false);
                                if (! b) {
                                    final ShyeApplication app = ShyeApplication.from(fragment.getActivity());
                                    // The task, with code 21 and the TodayFragment, is posted to
                                    // the application's main handler, so it runs later on that
                                    // handler's thread rather than inside onDetach.
                                    app.mainHandler.post(new TaskRunnable(21, fragment));
                                }
                                break;
                        }
                    }
                }
            }
        }
        // super.onDetach() runs last so the activity and fragment lookups above happen while the
        // fragment is still attached.
        super.onDetach();
    }


    /**
     * Returning true reports every selection as handled, so the framework dispatches it no
     * further; the warning logs the item's id.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        Log.w("p0", String.format("onOptionsItemSelected: no handler for item with id: %d",
                item.getItemId()));
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (callback != null) {
            ((MainActivity) callback).getClass();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (callback != null) {
            ((MainActivity) callback).getClass();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();

        if (callback != null)
        {
            ((MainActivity) callback).getClass();
        }
    }


    /**
     * Enables software layers for text on Android O and O_MR1 (API 26 and 27).
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        // The exact equality tests limit the change to those two releases; earlier and later
        // versions leave the view as it is.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ViewUtils.enableSoftwareLayersForText(view);
        }
    }


    /** Check if we have WiFi or mobile (or some other kind) of connection.
     */
    public final boolean isConnected ()
    {
        // Starts false so that any failure below, such as having no attached activity, reports no
        // connection.
        boolean isNetworkConnected = false;

        try {
            ConnectivityManager manager = (ConnectivityManager)
                    getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // disconnected rather than throwing.
            isNetworkConnected = (activeNetwork !=  null) &&
                    activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNetworkConnected;
    }


    /** Return true if this fragment and all of its parent fragments are added
     * and their views are shown.
     */
    public final boolean isVisibleInHierarchy ()
    {
        int [] screenLocation = ViewUtils.screenLocation;

        // Testing this fragment first lets a detached or hidden screen return false before any
        // parent is looked at.
        if (isAdded() && getView().isShown())
        {
            Fragment current = this;

            // Walks from this fragment up through getParentFragment() until one has no parent; any
            // fragment on the way that is not added or not shown ends the walk with false, e.g. a
            // shown child inside a hidden parent fails on the second pass.
            while (true)
            {
                if (! current.isAdded() || ! current.getView().isShown()) {
                    return (false);
                }

                if (current.getParentFragment() == null) {
                    break;
                }

                current = current.getParentFragment();
            }

            return (true);
        }

        return (false);
    }


    /** Show generic internet connection error message.
     */
    public final void showInternetError ()
    {
        // Fragment.getString needs an attached context, so call this only while the fragment is
        // added.
        String message = getString(R.string.internetError);

        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        // Centred with zero offsets instead of the toast's default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

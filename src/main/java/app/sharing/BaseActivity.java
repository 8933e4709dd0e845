/*
 * Shared base for the app's screens: it installs a custom toolbar as the action bar, keeps the Up
 * arrow in step with the fragment back stack, and watches global layout to track whether the soft
 * keyboard is showing. It registers a time and date receiver in onCreate and removes it in
 * onDestroy, and each resume restarts the app when the stored last launch date is not today or a
 * refresh was requested. Touch, focus and interaction events reset the application's activity
 * clock and schedule a sync when listeners exist, and focus changes record which activity is
 * current.
 */
package app.sharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;

import analytics.DateUtils2;
import analytics.ViewUtils;

import androidx.appcompat.app.AppCompatActivity;
import app.host.ActivityCallbacks;
import app.meal.details.MealDetailsHost;

import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;


import java.lang.ref.WeakReference;
import java.text.DateFormat;

import org.joda.time.LocalDate;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import timeformat.DateFormats;

public abstract class BaseActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener,
        ViewTreeObserver.OnGlobalLayoutListener, ActivityCallbacks, MealDetailsHost {

    /**
     * Updated by onGlobalLayout; true while the visible frame is shorter than the root view by
     * more than a quarter of its height.
     */
    public boolean keyboardVisible = false;

    /**
     * Set to the window's content frame in onContentChanged; getContentChild and onGlobalLayout
     * read it, and onGlobalLayout does nothing while it is null.
     */
    public View contentView;
    
    /**
     * Created and registered in onCreate for timezone, time and date change broadcasts, and
     * unregistered in onDestroy.
     */
    public TimeChangeListener timeReceiver;

    /**
     * Always true, so finish always plays the slide-out-right exit animation.
     */
    public final boolean animateFinish = true;

    public ActivityState state;

    public ActivityCallback createCallback;

    public ActivityCallback startCallback;

    public ActivityCallback resumeCallback;

    public ActivityCallback pauseCallback;

    public ActivityCallback stopCallback;

    public ActivityCallback destroyCallback;

    public BaseActivity() {
        DateUtils2.currentTimeMillis();
    }

    /**
     * Set in onPause and cleared in onResume.
     */
    public boolean paused = false;

    /**
     * When set, the next onResume clears it and restarts the app.
     */
    public boolean needsRefresh = false;

    public int navigationDepth = 0;

    /**
     * The tab fragment that last registered itself as the current one (TodayFragment).
     */
    public Fragment currentFragment;
    
    /**
     * The framework reports only the down event to onUserInteraction, so move events are forwarded
     * too and dragging alone resets the activity clock; the event is then dispatched normally.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            onUserInteraction();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The enter animation 0 means the screen underneath appears without animation while this one
     * slides out to the right.
     */
    @Override
    public final void finish() {
        super.finish();
        if (animateFinish) {
            overridePendingTransition(0, android.R.anim.slide_out_right);
        }
    }

    /**
     * Returns the first child of the content frame, which is the root of the layout given to
     * setContentView, or null when no content frame is found. Before onContentChanged has stored
     * contentView, it looks up android.R.id.content directly.
     */
    public final View getContentChild() {
        View content = contentView == null ? getWindow().getDecorView()
                .findViewById(android.R.id.content) : contentView;

        if (content == null) {
            return null;
        }

        ViewGroup contentGroup = (ViewGroup) content;
        return contentGroup.getChildAt(0);
    }

    /**
     * Runs after every setContentView. When the layout holds R.id.the_actionbar, that toolbar
     * becomes the support action bar with a white background and a custom title view across its
     * full width, with the built-in title, icon and elevation turned off and the Up arrow set from
     * the back stack.
     */
    @Override
    public final void onContentChanged() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.the_actionbar);
        View content = null;

        if (toolbar != null) {
            // Install the toolbar as the support action bar
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                    android.R.color.white)));
            View v = getLayoutInflater().inflate(
                    R.layout.custom_actionbar, null);
            // -1 is MATCH_PARENT in both directions, so the custom view fills the bar.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(-1, -1);
            TextView tv = v.findViewById(R.id.custom_actionbar_title);
            // The title starts empty; setTitleText fills it later.
            tv.setText(null);
            actionBar.setCustomView(v, layoutParams);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setElevation(0f);
            // After setCustomView has attached its layout params, the width is forced to
            // MATCH_PARENT on them again.
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = -1;
            v.setLayoutParams(params);
            actionBar.setDisplayShowCustomEnabled(true);
            // Removing the toolbar's content insets lets the custom view start at the bar's left
            // edge.
            toolbar.setContentInsetsAbsolute(0, 0);
            updateHomeButton();
        }

        // The content frame is looked up on each call, independent of whether a toolbar was found,
        // and stored for the keyboard check.
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                content = decorView.findViewById(android.R.id.content);
            }
        }
        contentView = content;
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        // Removing before adding keeps a single registration when setContentView runs more than
        // once, so onGlobalLayout is not called twice per layout.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        viewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each back stack change reaches onBackStackChanged, which refreshes the Up arrow.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        
        // register our receiver
        timeReceiver = new TimeChangeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(timeReceiver, filter);
        
        // Only on API levels 26 and 27 is the content view passed to
        // ViewUtils.enableSoftwareLayersForText.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O ||
        	Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
        	View view = findViewById(android.R.id.content);
        	ViewUtils.enableSoftwareLayersForText(view);
        }
    }

    /**
     * An action view does not pass taps to its menu item by itself, so each one without a click
     * listener gets a MenuItemClickListener of kind 0 for its item. The menu is shown if the
     * superclass asked for it or any item is visible.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        boolean created = super.onCreateOptionsMenu(menu);
        // Forward clicks on custom action views to the menu item
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                View actionView = item.getActionView();
                if (actionView != null && !actionView.hasOnClickListeners()) {
                    actionView.setOnClickListener(new MenuItemClickListener(this, menu, item, 0));
                }
            }
        }
        return created || menu.hasVisibleItems();
    }

    @Override
    public void onDestroy()
    {
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(timeReceiver);
        super.onDestroy();
    }

    /**
     * Runs on every layout pass of the content view tree and only flips keyboardVisible when the
     * state changes.
     */
    @Override
    public final void onGlobalLayout() {
        if (contentView == null)
            return;

        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        // Example: a 2000 px root with a visible frame from 100 to 1200 gives 900, above the 500
        // threshold, so the keyboard counts as visible; a 100 px status bar alone (frame 100 to
        // 2000) gives 100 and does not.
        int difference = screenHeight - (r.bottom - r.top);
        // the keyboard is considered visible when it covers more than a quarter of the screen
        if (difference > screenHeight / 4) {
            // until this point we didn't know that keyboard is visible
            if (!keyboardVisible) {
                keyboardVisible = true;
            }
        } else {
            if (keyboardVisible) {
                // user just closed keyboard
                keyboardVisible = false;
            }
        }
    }

    /**
     * Up pops one fragment when the back stack has entries, otherwise it behaves like Back, which
     * may finish the activity. Returns true for Up and leaves other items to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The "Home" button was pressed
                // pop the fragment from the backstack
                FragmentManager fm = getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                if (count > 0) {
                    FragmentManager fmn = getSupportFragmentManager();
                    fmn.popBackStack();
                } else {
                    onBackPressed();
                }
                break;
            }
            default: {
                retValue = super.onOptionsItemSelected(item);
                break;
            }
        }
        return retValue;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Keeps the menu shown whenever it has a visible item, even if the superclass declines.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu) || menu.hasVisibleItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        
        boolean changedDay = false;
        DateFormat dateFormat = DateUtils2.dateFormat;
        
        String lastLaunchDate = "";
        SharedPreferences preferences = ShyeApplication.instance
            .getSharedPreferences("TIME_PREFERENCES", Context.MODE_PRIVATE);

        lastLaunchDate = preferences.getString("LAST_LAUNCH_DATE", null);
        
        // LAST_LAUNCH_DATE from TIME_PREFERENCES is parsed with DateFormats.launchDateFormat and
        // its date compared with today's local date; with no stored value changedDay stays false,
        // and a string the format cannot parse makes parseLocalDateTime throw. Example: stored
        // yesterday at 23:50, resumed today at 00:05, the dates differ and the app restarts.
        if(lastLaunchDate != null) {
            boolean sameDay = DateFormats.launchDateFormat.parseLocalDateTime(lastLaunchDate).toLocalDate().compareTo(new LocalDate()) == 0;
            changedDay = !sameDay;
        }
        
        // needsRefresh is cleared before the restart so the request is consumed by this resume.
        if(changedDay || needsRefresh) {
            if(needsRefresh) {
                needsRefresh = false;
            }
            ViewUtils.restartApp();
        }

        updateHomeButton();
    }

    /**
     * Every back stack change updates the Up arrow.
     */
    @Override
    public final void onBackStackChanged() {
        updateHomeButton();
    }

    /**
     * Shows the Up arrow only while the fragment back stack has entries; without a support action
     * bar it does nothing. Called from onContentChanged, onResume and each back stack change.
     */
    public final void updateHomeButton() {
        FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
        boolean activeFrag = count > 0;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(activeFrag);    
        }
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Each interaction restarts the application's activity clock: startTime becomes now and
     * lastSyncTime returns to 0, and a sync is scheduled only while some activity listener is
     * registered.
     */
    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();

        DateUtils2.currentTimeMillis();

        ShyeApplication shyeApplication = (ShyeApplication) getApplication();
        shyeApplication.startTime = DateUtils2.currentTimeMillis();
        shyeApplication.lastSyncTime = 0L;
        if (!shyeApplication.activityListeners.isEmpty()) {
            shyeApplication.scheduleSync();
        }
    }

    /**
     * Gaining focus makes this activity the application's current one; losing it clears the
     * reference only when this activity is the current one, so a newer activity that already took
     * focus is kept. The WeakReference lets a finished activity be collected. The activity clock
     * is reset as in onUserInteraction.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        ShyeApplication shyeApplication = (ShyeApplication) getApplication();
        Activity currentActivity = (Activity) shyeApplication.currentActivity.get();
        // Example: B gains focus and stores itself; A then loses focus, sees current is B rather
        // than itself, and leaves it.
        Activity newActivity = hasFocus ? BaseActivity.this : (currentActivity == BaseActivity.this ? null : currentActivity);
        if(newActivity != currentActivity) {
            shyeApplication.currentActivity = new WeakReference<Activity>(newActivity);
        }
        shyeApplication.startTime = DateUtils2.currentTimeMillis();
        shyeApplication.lastSyncTime = 0L;
        if (!shyeApplication.activityListeners.isEmpty()) {
            shyeApplication.scheduleSync();
        }
    }

    /**
     * Shows the support action bar again after a screen that covered it. Without one this does
     * nothing.
     */
    public final void restoreActionBar() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
        }
    }

    /**
     * Does nothing when no view has focus; otherwise clears focus and asks the input method
     * manager to hide the keyboard for that view's window.
     */
    public final void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Writes into the custom title view installed by onContentChanged; nothing happens when there
     * is no action bar or the custom view has no title field.
     */
    public final void setTitleText(String title) {

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            View v = ab.getCustomView();
            TextView tv = v.findViewById(R.id.custom_actionbar_title);
            if (tv != null) {
                tv.setText(title);
            }
        }
    }

    /**
     * Removes all padding from the custom title, checking for the action bar, its custom view and
     * the title view in turn.
     */
    public final void clearTitlePadding() {
        float scaleFactor = getResources().getDisplayMetrics().density;

        ActionBar ab = getSupportActionBar();
        if (ab != null && ab.getCustomView() != null) {
            View v = ab.getCustomView();
            TextView tv = v.findViewById(R.id.custom_actionbar_title);
            if (tv != null) {
                tv.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Shows a list dialog of the entries in R.array.array_share_options; the tapped index reaches
     * DialogButtonListener of kind 0.
     */
    public void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.array_share_options,
                new DialogButtonListener(0, this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

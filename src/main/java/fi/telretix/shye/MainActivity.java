/*
 * Runs the app's main tabbed screen: it decides at start whether to show a splash or initialize
 * right away, builds a five-tab pager, and keeps a stack of overlay fragments (fragmentStack) that
 * back presses pop before anything else. It also turns the current screen into share images or
 * PDFs and sends them through the system chooser, and it routes new intents, activity results and
 * permission results to the fragments that need them. The static instance, dataLoaded and
 * scrollableFragments fields are shared across activity instances. tabLayout, viewPager and
 * callbackManager are only assigned in initializeApp, so the methods that use them depend on it
 * having run.
 */
package fi.telretix.shye;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import access.AccessChecks;
import analytics.AnalyticsEvents;
import analytics.DailyQuestionTask;
import analytics.DateUtils2;
import analytics.ShareUtils;
import analytics.ViewUtils;
import analytics.crash.CrashReporter;
import app.camera.DispatchRunnable;
import app.camera.MainObserver;
import app.camera.dispatch.BackPressCallback;
import androidx.activity.OnBackPressedDispatcher;
import app.coach.DayTilesFragment;
import app.coach.TodayFragment;
import androidx.fragment.app.FragmentTransaction;
import app.meal.details.MealDetailsFragment2;
import app.screens.BaseFragment;
import app.screens.CalendarFragment;
import app.screens.GoalOnboardingFragment;
import app.screens.MainPagerAdapter;
import app.screens.OfferMarker;
import app.screens.SplashFragment;
import app.screens.TipsFragment;
import app.share.PdfExporter;
import app.share.SyncTask;
import app.sharing.ActionClickListener;
import app.sharing.CustomShareDialogListener;
import app.sharing.FeedbackNoClickListener;
import app.sharing.MainActivityUpdater;
import app.sharing.MainBaseActivity;
import app.sharing.RateAppClickListener;
import app.sharing.ScrollableFragment;
import app.sharing.SharePopupClickListener;
import app.sharing.TabSelectListener;
import app.ui3.ContentHolder;
import app.listeners.MealRemovedListener;
import app.ui3.ShareHost;
import com.facebook.CallbackManager;
import app.network.MultipartBuilder;
import callbacks.PieChangeListener;
import capture.ViewCapture;
import coach.settings.MoreMenuFragment;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.f_2;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import common.ArgumentHolder;
import settings.AppSettings;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import listeners.DrinkClickListener;
import navigation.TabIndexes;
import reminders.ProgressReminderFragment;
import sharescreen.ShareFragment;
import timezone.TimeZoneStore;
import tutorial.TipSwipeTutorialRunnable;
import viewmodel.TodayViewModel;

import fi.telretix.shye.controllers.database_controller.DaySyncTask;
import fi.telretix.shye.controllers.database_controller.DatabaseController;
import fi.telretix.shye.controllers.database_controller.Day;
import fi.telretix.shye.controllers.database_controller.ResultsImporter;
import fi.telretix.shye.controllers.database_controller.ShyeDatabase;
import fi.telretix.shye.utils.NonSwipeableViewPager;
import fi.seehowyoueat.coach.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.Executor;

import meal.repository.DayRepository;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Period;

import reminder.DayLookup;
import reminder.UsageTracker;

/**
 * Tab changes arrive through onTabChanged, and share actions through showShareDialog and the share
 * listeners wired in initializeShareListeners.
 */
public class MainActivity extends MainBaseActivity implements
        ContentHolder, OfferMarker, TabHost.OnTabChangeListener, ShareHost {

    /**
     * Assigned in onCreate from the activity's dispatcher. backPressCallback is registered on it
     * with its enabled flag set to true.
     */
    public OnBackPressedDispatcher onBackPressedDispatcher;
    public BackPressCallback backPressCallback;

    /**
     * Set in onCreate once this instance passes the root-task check. onDestroy clears it only
     * while it still points at this instance, so a newer activity that already replaced it is not
     * cleared by an older one being destroyed.
     */
    public static MainActivity instance;
    public final tracking.EventLog events = new tracking.EventLog();
    /**
     * Static, so it outlives a single activity. captureScrollableBitmap casts every element to
     * DayTilesFragment to save, reset and restore its scroll position.
     */
    public static final LinkedList scrollableFragments = new LinkedList();
    /**
     * Static flag that makes initializeApp open the database, start the first SyncTask and fill
     * the day cache only once per process, even when the activity is recreated.
     */
    public static boolean dataLoaded = false;

    /**
     * Read only from the intent that created the activity. onNewIntent checks its own extras for
     * "progress_reminder" and does not update this field.
     */
    public String progressReminderExtra = null;

    @Override
    public final void showShareDialog() {
        // Tab 0 gets the scrollable capture and share offer. Tab 1 shares the week view image.
        // Every other non-zero tab goes straight to the base dialog, and so does tab 1 after its
        // share.
        int selectedTabPosition = this.tabLayout.getSelectedTabPosition();
        // For tab 1, the bitmap built below is shared first, and then the base dialog opens as for
        // every other non-zero tab.
        if (selectedTabPosition != 0) {
            if (selectedTabPosition == 1) {
                View fragmentView = getContentChild();
                Bitmap _bitmap = null;
                if (fragmentView != null) {
                    // The week fragment's view must contain this scroll view, because it is used
                    // without a null check.
                    ScrollView viewById = fragmentView.findViewById(R.id.frag_diary_week_scroll_view);
                    // The user's scroll position is saved here and restored right after the
                    // capture, so the capture starts from the top without the scroll bar, and the
                    // screen comes back as the user left it.
                    int scrollY = viewById.getScrollY();
                    int scrollX = viewById.getScrollX();
                    viewById.scrollTo(0, 0);
                    viewById.setVerticalScrollBarEnabled(false);

                    Rect rect = new Rect();
                    fragmentView.getGlobalVisibleRect(rect);

                    Rect rect2 = new Rect();
                    fragmentView.findViewById(R.id.frag_diary_week_heart_colors_lbl).getGlobalVisibleRect(rect2);
                    // Moves the label's rectangle from screen coordinates into the fragment's own
                    // coordinates. Example: a fragment at top 200 and a label at top 1400 give
                    // 1200, the height kept in the capture.
                    rect2.offset(0, -rect.top);

                    Bitmap capture = ViewCapture.captureView(fragmentView);
                    viewById.scrollTo(scrollX, scrollY);
                    viewById.setVerticalScrollBarEnabled(true);

                    // keep only the part above the heart colors label
                    capture.setHeight(rect2.top);
                    // Adds 16dp plus 4dp of white below the cropped capture. At a density of 2.0
                    // that is 32 + 8 = 40 extra pixels, so a 1200px crop becomes a 1240px image.
                    int e1 = ViewUtils.dpToPx(16.0f, getResources().getDisplayMetrics());
                    int e2 = ViewUtils.dpToPx(4.0f, getResources().getDisplayMetrics());
                    int height = capture.getHeight() + e1 + e2;
                    // Flag 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG. The color -1 is opaque
                    // white, the same value drawColor uses for the background.
                    Paint paint = new Paint(3);
                    paint.setColor(-1);
                    Bitmap createBitmap = Bitmap.createBitmap(capture.getWidth(), height, capture.getConfig());
                    Canvas canvas = new Canvas(createBitmap);
                    canvas.drawColor(-1);
                    canvas.drawBitmap(capture, 0, 0, paint);
                    // The copy now holds the pixels, so the intermediate capture is released.
                    capture.recycle();
                    _bitmap = createBitmap;
                }
                // When no content view exists, _bitmap stays null and that null is what reaches
                // shareBitmap.
                ShareUtils.shareBitmap(this, _bitmap);
            }
            super.showShareDialog();
            return;
        }
        AccessChecks.hasProAccess(this);
        captureScrollableBitmap();
        // The share offer needs both checks to pass. Because setShowShareOffer is given false
        // right after, later calls take the menu branch until something sets the offer again.
        if (AccessChecks.shouldShowShareOffer(this) && AccessChecks.isFreeVersion(this)) {
            ShareFragment shareFragment = new ShareFragment();
            shareFragment.setArguments(new Bundle());
            showFragment(shareFragment);
            AccessChecks.setShowShareOffer(this, false);
        } else {
            // The share menu (calendar and share options, tag "FragmentMenu") goes over the tabs on
            // the back stack; the share listeners pop it or remove it by its tag.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_host, new CalendarFragment(), "FragmentMenu")
                    .addToBackStack(null).commit();
        }
        // Re-reads the profile settings object after the share UI has been set up.
        this.profileSettings = f_2.b(this);
    }

    /**
     * Share settings stored for the case where a permission prompt interrupts a share. The 420
     * branch of onRequestPermissionsResult passes them to sharePdf, so they must be filled in
     * before that request is made. pendingPageCount also appears in the chooser subject text.
     */
    public int pendingPageCount;
    public int pendingMaxDays;
    public boolean pendingIncludeHeartColors;
    public boolean pendingIncludeSummary;
    public boolean pendingIncludeWeek;
    public boolean pendingIncludeNotes;
    public boolean pendingIncludeGoals;
    public boolean pendingGroupByWeek;
    public CallbackManager callbackManager;
    /**
     * database and dayCache are assigned only inside initializeApp's first-load branch. An
     * activity created after dataLoaded is already true leaves them null, while userSettings is
     * set every time.
     */
    public ShyeDatabase database;
    public DatabaseController userSettings;
    public DayRepository dayCache;

    public final void scrollToDate(String date) {
        // The fragment is found by a fixed tag and may be null; whatever is found is handed to the
        // runnable as is.
        TodayFragment todayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131363152:0");
        // The runnable is posted 500 ms later on the handler of the calling thread, which
        // therefore needs a Looper (the main thread here).
        new Handler().postDelayed(new DispatchRunnable(17, this, todayFragment, date), 500L);
    }

    public static void hideActionBarMenu(MainActivity paramMainActivity) {
        // GONE takes the menu icon out of the layout, unlike the INVISIBLE used during the capture
        // below. It needs a support action bar whose custom view holds this id.
        ImageView mImageViewMenu = paramMainActivity.getSupportActionBar().getCustomView().findViewById(R.id.custom_actionbar_menu);
        mImageViewMenu.setVisibility(View.GONE);
    }

    public final boolean isFreeTrialActive() {
        // 1 is the marker for "never set": the first call stores a deadline 20 hours ahead and
        // turns the trial flag on.
        long time = getSharedPreferences("freeTrialSharedPreference", 0).getLong("freeTrialTime", 1);
        long now = Calendar.getInstance().getTimeInMillis();

        if (time == 1) {
            getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrial", true).apply();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 20);
            time = calendar.getTimeInMillis();
            getSharedPreferences("freeTrialSharedPreference", 0).edit().putLong("freeTrialTime", time).apply();
        } else if (time < now) {
            boolean isFreeTrial = getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrial", false);
            boolean isFreeTrialLastTime = getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrialLastTime", true);
            if (isFreeTrial && isFreeTrialLastTime) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, 10);
                time = calendar.getTimeInMillis();
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrialLastTime", false).apply();
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putLong("freeTrialTime", time).apply();
            } else {
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrial", false).apply();
            }
        }
        // apply() updates the in-memory preferences at once, so this read already sees the values
        // written above in the same call.
        return getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrial", false);
    }

    public final Bitmap captureScrollableBitmap() {
        View fragmentView = getContentChild();
        // Returns null, without touching any view, when no content view is shown.
        if (fragmentView == null) return (Bitmap) null;
        // The content view must contain all four views found here, since each one is used without
        // a null check.
        ImageView mImageViewMenu = fragmentView.findViewById(R.id.custom_actionbar_menu);
        View imageViewShyeLogo = fragmentView.findViewById(R.id.imageView);
        View customActionBarTitle = fragmentView.findViewById(R.id.custom_actionbar_title);
        View constraint1 = fragmentView.findViewById(R.id.constraint1);

        // Unit 1 is COMPLEX_UNIT_DIP, so this is 36dp in pixels. The title is shifted left by that
        // much only for the capture and put back at the end.
        float f2 = TypedValue.applyDimension(1, 36, fragmentView.getResources().getDisplayMetrics());

        float translationX = customActionBarTitle.getTranslationX();
        customActionBarTitle.setTranslationX(translationX - f2);
        // The capture keeps constraint1 + menu + three logo heights from the top. Example: a
        // 2000px view with constraint1 1200, menu 100 and logo 150 gives 2000 - 1200 - 100 - 450 =
        // 250 to drop, so 1750px are kept.
        float shouldHidePartsHeight = fragmentView.getHeight()
                - constraint1.getHeight()
                - mImageViewMenu.getHeight()
                - 3 * imageViewShyeLogo.getHeight();

        List<ScrollableFragment> scrollableFragments = MainActivity.scrollableFragments;
        Iterator shouldHideParts = scrollableFragments.iterator();
        while (shouldHideParts.hasNext()) {

            // Each day tiles page has its vertical scroll stored in pendingTrackingMode and is
            // scrolled to the top, so the capture shows the start of every page; the loop after
            // the capture scrolls them back.
            DayTilesFragment next = (DayTilesFragment) shouldHideParts.next();
            next.pendingTrackingMode = next.tilesScrollView.getScrollY();
            next.tilesScrollView.scrollTo(0, 0);
        }
        // INVISIBLE hides the menu icon in the picture but keeps its space, so the height sums
        // above stay valid.
        mImageViewMenu.setVisibility(View.INVISIBLE);
        Bitmap resBitmap = ViewCapture.captureView(fragmentView);
        Iterator _shouldHideParts = scrollableFragments.iterator();
        while (_shouldHideParts.hasNext()) {
            DayTilesFragment paramString = (DayTilesFragment) _shouldHideParts.next();
            paramString.tilesScrollView.scrollTo(0, paramString.pendingTrackingMode);
        }


        // cut off the bottom for 3 invisible parts
        Bitmap bitmap1 = Bitmap.createBitmap(
                resBitmap.getWidth(),
                fragmentView.getHeight() - (int) shouldHidePartsHeight,
                resBitmap.getConfig()
        );
        // The capture is drawn onto a white bitmap at the origin, so only its top rows that fit
        // the shorter height are kept.
        Paint paramCanvas = new Paint(3);
        paramCanvas.setColor(-1);
        Canvas canvas = new Canvas(bitmap1);
        canvas.drawColor(-1);
        canvas.drawBitmap(resBitmap, 0.0F, 0.0F, paramCanvas);


        // Add borders
        int borderSize = (bitmap1.getHeight()+bitmap1.getWidth())/14;

        Bitmap borderedBitmap = Bitmap.createBitmap(
                bitmap1.getWidth() +  2 * borderSize,
                bitmap1.getHeight() + 2 * borderSize,
                bitmap1.getConfig()
        );
        Canvas canvas1 = new Canvas(borderedBitmap);
        canvas1.drawColor(Color.WHITE);
        canvas1.drawBitmap(bitmap1, borderSize, borderSize, null);


        // Restores the title offset and the menu icon that were changed for the capture.
        customActionBarTitle.setTranslationX(translationX);
        mImageViewMenu.setVisibility(View.VISIBLE);

        return borderedBitmap;
    }

    public int selectedWeekIndex = 1;

    public int defaultTabIndex = 1;
    /**
     * Used as the page number in the "f" + index child-fragment tags inside the today tab
     * (refreshTracker, onNewIntent).
     */
    public int currentTabIndex;
    /**
     * While true, handleBackPress does nothing. onCreate sets it when the splash is added, and
     * initializeApp clears it.
     */
    public boolean isSplashShowing = false;
    public boolean hasPendingShare = false;
    public boolean isRatingPending = false;
    public boolean isTutorialPending = false;
    public boolean isCameraPending;


    public NonSwipeableViewPager viewPager;

    public TabLayout tabLayout;
    /**
     * Time of the last back press on tab 0, used by handleBackPress to require a second press
     * within 1.5 seconds to exit.
     */
    public long lastBackPressTime;

    /**
     * Called when the activity is first created.
     */
    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // A launcher MAIN intent on an activity that is not its task's root means the app is
        // already running underneath. The activity finishes before anything else is set, so
        // instance stays unchanged.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER")
                    && action != null
                    && "android.intent.action.MAIN".equals(action)) {
                Log.w("SHYE", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
        }
        instance = this;
        new MultipartBuilder(14);
        View inflate = getLayoutInflater().inflate(R.layout.main, null);
        // profileSettings is set here before any other use. updateTabRedDot and popFragment read
        // it later.
        this.profileSettings = f_2.b(this);

        setContentView(inflate);
        progressReminderExtra = getIntent().getStringExtra("progress_reminder");
        // A non-empty stored zone that differs from the device default sets the TIMEZONE_CHANGED
        // flag and reports the change. OLD_TIMEZONE below is only written while that flag is
        // false.
        if (!TimeZoneStore.getStoredTimeZone().isEmpty()
                && !TimeZoneStore.getStoredTimeZone().equals(DateTimeZone.getDefault().toString())) {
            ViewUtils.writeBooleanPref(ShyeApplication.instance, "TIMEZONE_CHANGED", true);
            TimeZoneStore.onTimeZoneChanged();
        }
        boolean timeZoneChanged = ViewUtils.readBooleanPref(ShyeApplication.instance, "TIMEZONE_CHANGED");
        if (!timeZoneChanged) {
            Context context = ShyeApplication.instance;
            String string = DateTimeZone.getDefault().toString();
            // The preference file named after the package stores the current default zone as
            // OLD_TIMEZONE.
            SharedPreferences.Editor editor = context.getSharedPreferences(context.getPackageName(), 0).edit();
            editor.putString("OLD_TIMEZONE", string);
            editor.apply();
        }
        // The observer is tied to this activity's lifecycle, so it stops receiving page changes
        // when the activity is destroyed.
        new ViewModelProvider(this).get(TodayViewModel.class).currentPage.observe(this, new MainObserver(1, this));

        onBackPressedDispatcher = getOnBackPressedDispatcher();
        // The callback is created enabled and added to the activity's dispatcher, so back presses
        // reach it instead of the default finish.
        backPressCallback = new BackPressCallback(this, true, 3);
        onBackPressedDispatcher.addCallback(backPressCallback);

        // Same trial-window bookkeeping as isFreeTrialActive, run here without reading the
        // resulting flag.
        long time = getSharedPreferences("freeTrialSharedPreference", 0).getLong("freeTrialTime", 1);
        long now = Calendar.getInstance().getTimeInMillis();

        if (time == 1) {
            getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrial", true).apply();
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 20);
            time = calendar.getTimeInMillis();
            getSharedPreferences("freeTrialSharedPreference", 0).edit().putLong("freeTrialTime", time).apply();
        } else if (time < now) {
            boolean isFreeTrial = getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrial", false);
            boolean isFreeTrialLastTime = getSharedPreferences("freeTrialSharedPreference", 0).getBoolean("freeTrialLastTime", true);
            if (isFreeTrial && isFreeTrialLastTime) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, 10);
                time = calendar.getTimeInMillis();
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrialLastTime", false).apply();
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putLong("freeTrialTime", time).apply();
            } else {
                getSharedPreferences("freeTrialSharedPreference", 0).edit().putBoolean("freeTrial", false).apply();
            }
        }

        if (AccessChecks.isFreeVersion(ShyeApplication.instance)) {
            this.profileSettings = f_2.b(this);
            this.profileSettings.p("tutorial.done.bubble04", false);
            this.profileSettings.p("tutorial.done.bubble03", false);
        }

        // Without SKIP_SPLASH, the splash goes first and initializeApp is not called here. With
        // the extra, initialization runs at once and the splash is never added.
        if (!getIntent().getBooleanExtra("SKIP_SPLASH", false)) {
            isSplashShowing = true;

            SplashFragment splashFragment = new SplashFragment();
            Integer startAnim = android.R.anim.fade_in;
            // transaction start
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            int exitAnim = startAnim;
            transaction.setCustomAnimations(0, exitAnim, 0, 0);
            // The splash is pushed onto fragmentStack, so a back press would pop it like any other
            // overlay; isSplashShowing blocks that until initialization clears the flag.
            fragmentStack.push(splashFragment);
            transaction.add(R.id.main_fragment_host, splashFragment, "FragmentSplash");
            transaction.show(splashFragment);
            transaction.commitAllowingStateLoss();
            // Runs the commit at once, so the splash is attached before onCreate returns.
            // commitAllowingStateLoss avoids an exception if state was already saved.
            fragmentManager.executePendingTransactions();
            // transaction end
        } else {
            this.initializeApp();
        }

        // request the push notification token
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }
        // The token request runs on the messaging executor. The listener gets the result on the
        // main thread.
        Task<String> task = messaging.getToken();
        DrinkClickListener tokenListener = new DrinkClickListener(3, this);
        Executor mainExecutor = TaskExecutors.MAIN_THREAD;
        task.addOnCompleteListener(mainExecutor, tokenListener);
    }

    public final void initializeApp() {
        // init DB
        userSettings = DatabaseController.getInstance(MainActivity.this);

        if (dataLoaded == false) {

            database = ShyeDatabase.getInstance(MainActivity.this);
            // Double-checked creation of the shared DayRepository, so concurrent callers end up
            // with one instance.
            if (DayRepository.instance == null) {
                synchronized (DayRepository.class) {
                    if (DayRepository.instance == null) {
                        DayRepository.instance = new DayRepository();
                    }
                }
            }
            dayCache = DayRepository.instance;
            // The holder carries the database and settings controller into the SyncTask, which
            // gets both from its fields.
            ArgumentHolder syncArguments = new ArgumentHolder(23, database);
            syncArguments.second = userSettings;
            new SyncTask((ShyeDatabase) syncArguments.first, 0, (DatabaseController) syncArguments.second).execute(new Void[0]);

            // cache the days from 92 days back to 7 days ahead
            DayRepository repository = dayCache;
            long now = DateUtils2.currentTimeMillis();
            ArrayList<Long> dates = new ArrayList<>();
            DateTime past = new DateTime(now);
            DateTime future = new DateTime(now);
            // The past loop adds today and the 91 days before it (92 entries); the future loop
            // adds the next 7 days, for 99 timestamps. Days are stepped as calendar periods in the
            // default zone, not as fixed 24-hour blocks.
            for (int i = 0; i < 92; i++) {
                dates.add(past.getMillis());
                past = past.withPeriodAdded(Period.days(1), -1);
            }
            for (int i = 0; i < 7; i++) {
                future = future.withPeriodAdded(Period.days(1), 1);
                dates.add(future.getMillis());
            }
            // Sorting loads the days from oldest to newest, and the LinkedHashMap keeps that
            // order.
            Collections.sort(dates);
            for (Long date : dates) {
                long millis = date;
                Day day = repository.loadDay(millis);
                DateTime dayTime = new DateTime(millis, DateTimeZone.getDefault());
                // Keys are yyyy-MM-dd in the default zone. A date already in DayLookup.dayCache
                // keeps its first entry and is not replaced.
                String key = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd").print(dayTime);
                LinkedHashMap days = DayLookup.dayCache;
                if (!days.containsKey(key)) {
                    days.put(key, day);
                }
            }

            MainActivity.dataLoaded = true;
        }

        // check if we missed any local data; if so, sync it
        boolean local = false;

        // The missed-data flag is only looked at for a signed-in user with cloud sync; otherwise
        // local stays false.
        if (AppSettings.isSignedIn() && AppSettings.hasCloudSync()) {
            local = f_2.b(ShyeApplication.instance).c("missed_local_data",
                    false);
        }
        // The flag is cleared before the full sync starts, so a later start does not run the same
        // sync again.
        if (local && !AppSettings.isDataTransferRole()) {
            AppSettings.setMissedLocalData(false);
            new DaySyncTask(new com.flurry.android.common.revenue.FullSyncRequest(13), false, 2).execute();
        }

        // check if we need to restore chat messages and all data
        if (AppSettings.hasCloudSync() && AppSettings.isSignedIn()) {
            if (!AppSettings.isDataTransferRole()) {
                ResultsImporter.startSync("chat");
            }
        }

        // The data-transfer role always gets a full "all" restore instead of the chat restore
        // above, and the role is recorded in ProAccessPreference.
        if (AppSettings.isDataTransferRole()) {
            ResultsImporter.startSync("all");
            ShyeApplication.instance.getSharedPreferences("ProAccessPreference", 0).edit().putBoolean("role_data_transfer", true).apply();
        }

        // From here on, back presses are handled again.
        this.isSplashShowing = false;

        // callbackManager is created only here; onActivityResult forwards results to it.
        this.callbackManager = CallbackManager.Factory.create();

        try {
            // A failure while registering the login callback is recorded and does not stop
            // startup. The app id from meta-data (0x80 is GET_META_DATA) is added to the crash
            // report.
            LoginManager.getInstance().registerCallback(this.callbackManager, new PieChangeListener(10, this));
        } catch (Exception e) {
            CrashReporter crash = CrashReporter.getInstance();
            crash.recordException(e);
            try {
                String _newVal = this.getPackageManager().getApplicationInfo(this.getPackageName(), 0x80).metaData.getString("com.facebook.sdk.ApplicationId");
                crash.setCustomKey("facebookapp_id", _newVal);
            } catch (PackageManager.NameNotFoundException namenotfound) {
                crash.log("Unable to find package name");
            }
        }


        // icons and selectedIcons are parallel arrays indexed by tab position, and both go to
        // TabSelectListener.
        int[] icons = new int[]{
                R.drawable.today,
                R.drawable.week,
                R.drawable.tips,
                R.drawable.blog_tab_button,
                R.drawable.settings
        };

        int[] selectedIcons = new int[]{
                R.drawable.today_selected,
                R.drawable.week_selected,
                R.drawable.tips_selected,
                R.drawable.blog_selected,
                R.drawable.settings_selected
        };

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        MainPagerAdapter customPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(customPagerAdapter);

        // A limit of 5 keeps the neighbouring pages alive, so the tab fragments are not recreated
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        tabLayout.setupWithViewPager(viewPager);
        TabSelectListener tabSelectListener = new TabSelectListener(this, selectedIcons, icons);
        tabLayout.addOnTabSelectedListener(tabSelectListener);

        // custom icon view for every tab
        for (int i = 0; i < icons.length; i++) {
            View tabView = getLayoutInflater().inflate(R.layout.tab_today_icon, null);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tabView.findViewById(R.id.icon).setBackgroundResource(icons[i]);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }

        // This must run after the custom views are set: updateTabRedDot looks up the red dot
        // inside each tab's custom view.
        updateTabRedDot(1, "week");
        updateTabRedDot(2, "tips");
        updateTabRedDot(4, "settings");

        updateActionBar();

        Context applicationContext = getApplicationContext();
        int defaultTipPage = TipsFragment.DEFAULT_TIP_PAGE;
        ShyeApplication application = ShyeApplication.from(ShyeApplication.instance);
        // The UsageTracker is created lazily on the application object and reused later.
        if (application.syncScheduler == null) {
            application.syncScheduler = new UsageTracker(application);
        }
        UsageTracker reminderSettings = application.syncScheduler;

        int x = reminderSettings.services.g("application_usage_count", 0);
        Math.min(Math.min(x / 7 + 1, 4) + x, 32);

        f_2.b(applicationContext).g("tips_read", 0);

        // The empty branch skips the prompt; the rating code runs only when none of the three
        // conditions holds.
        if ((f_2.b(this).c("rating.done", false) || AccessChecks.isFreeVersion(this)) || (736 != f_2.b(this).g("last.app.version", 0))) // Don't nag! or didn't update the app
        {
        } else {
            f_2 prefs = f_2.b(this);
            prefs.r(prefs.g("launches", 0) + 1, "launches");
            int launches = prefs.g("launches", 0);
            final Dialog ratingDialog;
            // The dialog appears on the 8th counted launch and then every 30 after: 8, 38, 68 and
            // so on. Example: 38 gives (38 - 8) % 30 == 0.
            if (launches >= 8 && (launches - 8) % 30 == 0) {
                ratingDialog = new Dialog(this);
                ratingDialog.setContentView(R.layout.rate1);
                ((ImageView) ratingDialog.findViewById(R.id.appToRate)).setImageResource(R.drawable.shyec_512x512_square);
                ShyeApplication.getContainer().executor.execute(new DailyQuestionTask("Rate1", launches, 0));
                Button twitter = ratingDialog.findViewById(R.id.positive);
                twitter.setOnClickListener(new RateAppClickListener(this, ratingDialog, launches));
                Button facebook = ratingDialog.findViewById(R.id.negative);
                facebook.setOnClickListener(new FeedbackNoClickListener(this, ratingDialog, twitter, facebook));
                // A color of 0 is fully transparent, so only the dialog's own layout is visible.
                ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ratingDialog.show();
            }
        }

        f_2 startupPrefs = f_2.b(this);
        startupPrefs.p("IsStartup", false);
    }

    /**
     * The arguments are passed to SharePopupClickListener in a different order from this method's
     * parameters: hasAccess first, and includeNotes before maxDays. Check both signatures before
     * changing either one.
     */
    public final void setShareButtonListener(Button button, int dayCount, boolean includeHeartColors,
            boolean includeSummary, int maxDays, boolean hasAccess, boolean includeNotes, boolean includeGoals,
            boolean groupByWeek, String label) {
        button.setOnClickListener(new SharePopupClickListener(this, hasAccess, dayCount, includeHeartColors,
                includeNotes, maxDays, includeSummary, includeGoals, groupByWeek, label));
    }

    public void initializeShareListeners(View view) {
        // Each button's share profile is fixed here: day count, heart colors, summary, days per
        // page, notes, goals, week grouping and a label. For example, PDF-7 covers 7 days with
        // heart colors and summary, 2 days per page, grouped by week.
        boolean hasAccess = AccessChecks.hasProAccess(this);
        profileSettings = f_2.b(this);
        ((Button) view.findViewById(R.id.shareButton1)).setOnClickListener(new SharePopupClickListener(this, 0));
        setShareButtonListener((Button) view.findViewById(R.id.shareButton2), 1, true, false, 1, hasAccess, false, true, true, "PDF-1");
        setShareButtonListener((Button) view.findViewById(R.id.shareButton3), 6, false, false, 3, hasAccess, false, false, false, "PDF-6");
        setShareButtonListener((Button) view.findViewById(R.id.shareButton4), 7, true, true, 2, hasAccess, false, false, true, "PDF-7");
        setShareButtonListener((Button) view.findViewById(R.id.shareButton5), 9, true, false, 3, hasAccess, false, false, true, "PDF-9");
        setShareButtonListener((Button) view.findViewById(R.id.shareButton6), 3, false, false, 3, hasAccess, true, false, false, "PDF-3");
        ((Button) view.findViewById(R.id.customShareButton)).setOnClickListener(new CustomShareDialogListener(this, hasAccess));
    }

    public final void sharePdf(int dayCount, int maxDays, boolean includeHeartColors, boolean includeSummary,
            boolean asImage, boolean includeNotes, boolean includeGoals, boolean groupByWeek) {
        // The days per page are capped at the day count. Example: dayCount 1 with maxDays 3 gives
        // 1.
        int pageDays = maxDays > dayCount ? dayCount : maxDays;
        DatabaseController controller = DatabaseController.getInstance(this);
        // The first fragment in the manager must be a TodayFragment, because the cast has no
        // check.
        TodayFragment todayFragment = (TodayFragment) getCurrentFragment();
        // Starts from the day shown on the today pager and steps back fixed 24-hour blocks, then
        // reverses to oldest first. Example: dayCount 3 and start T give [T-2d, T-1d, T].
        long time = new Date(TodayFragment.dayToMillis(todayFragment.pager.getCurrentItem())).getTime();
        ArrayList<Long> dates = new ArrayList<>();
        for (int i = 0; i < dayCount; i++) {
            if (i > 0) {
                time -= 86400000L;
            }
            dates.add(time);
        }
        Collections.reverse(dates);
        PdfExporter exporter = new PdfExporter(getApplicationContext(), controller);
        // A null result from createPdf takes the failure path: a toast and an alert that can't be
        // cancelled.
        if (exporter.createPdf(dates, pageDays, includeHeartColors, asImage, includeNotes, includeGoals, groupByWeek, this) != null) {
            File pdfFile = exporter.lastPdfFile;
            String fileName = exporter.pdfFileName;
            // The PNG sits next to the PDF in the exporter's files directory, under the same base
            // name.
            String imagePath = exporter.filesDirPath + "/" + fileName + ".png";
            File imageFile = new File(imagePath);
            // Page 0 is rendered at 2000 x 1125. The PNG quality of 100 has no effect, since PNG
            // is lossless.
            Bitmap bitmap = Bitmap.createBitmap(2000, 1125, Bitmap.Config.ARGB_8888);
            if (asImage) {
                // render the first page of the PDF into a PNG
                try {
                    ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer renderer = new PdfRenderer(descriptor);
                    PdfRenderer.Page page = renderer.openPage(0);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                    FileOutputStream stream = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    page.close();
                    renderer.close();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (asImage) {
                if (imageFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The authority must match a FileProvider declared as package name plus
                    // ".fileprovider", or getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", imageFile);
                    intent.setType("image/png");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT,
                            getApplicationContext().getResources().getString(R.string.share_png_title_start) + " " + pendingPageCount
                            + " " + getApplicationContext().getResources().getString(R.string.share_png_title_end));
                    intent.putExtra(Intent.EXTRA_TEXT,
                            getApplicationContext().getResources().getString(R.string.share_pdf_sub_title));
                    Intent chooser = Intent.createChooser(intent,
                            getApplicationContext().getResources().getString(R.string.share_pdf_chooser_title));
                    // Read and write access to the URI is granted to each package the chooser
                    // intent resolves to, before the chooser starts.
                    for (ResolveInfo info : getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
                        grantUriPermission(info.activityInfo.packageName, uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    startActivity(chooser);
                }
            } else if (pdfFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", pdfFile);
                intent.setType("application/pdf");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getApplicationContext().getResources().getString(R.string.share_pdf_title_start) + " " + pendingPageCount
                        + " " + getApplicationContext().getResources().getString(R.string.share_pdf_title_end));
                intent.putExtra(Intent.EXTRA_TEXT,
                        getApplicationContext().getResources().getString(R.string.share_pdf_sub_title));
                Intent chooser = Intent.createChooser(intent,
                        getApplicationContext().getResources().getString(R.string.share_pdf_chooser_title));
                for (ResolveInfo info : getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
                    grantUriPermission(info.activityInfo.packageName, uri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivity(chooser);
            }
        } else {
            Toast.makeText(getApplicationContext(), "PDF process failed", Toast.LENGTH_SHORT).show();
            new AlertDialog.Builder(this).setTitle(R.string.something_went_wrong)
                    .setMessage(R.string.pdf_failed_alert_message)
                    .setPositiveButton(R.string.button_ok, new ActionClickListener(3))
                    .setCancelable(false).show();
        }
    }

    /**
     * Tabs outside the layout are ignored. For an existing tab, its custom view must have been set
     * in initializeApp, or the lookup fails.
     */
    public final void updateTabRedDot(int index, String group) {
        TabLayout.Tab tabAt = tabLayout.getTabAt(index);
        if (tabAt == null) return;
        View customView = tabAt.getCustomView();

        switch (group) {
            case "settings":
                // The settings tab's dot reflects two keys, reminders and goals; the dot is shown
                // if either check is true.
                if (profileSettings.c("reminder.red.dot", true) ||
                        profileSettings.c("goal.red.dot", true)) {
                    customView.findViewById(R.id.redDot).setVisibility(View.VISIBLE);
                } else {
                    customView.findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
                }
                break;
            case "week":
                if (profileSettings.c("week.red.dot", true)) {
                    customView.findViewById(R.id.redDot).setVisibility(View.VISIBLE);
                } else {
                    customView.findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
                }
                break;
            case "tips":
                if (profileSettings.c("tips.red.dot", true)) {
                    customView.findViewById(R.id.redDot).setVisibility(View.VISIBLE);
                } else {
                    customView.findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
                }
                break;
            // "extra" looks at two keys in the same way; any other group name in the default case
            // hides the dot.
            case "extra":
                if (profileSettings.c("extra.red.dot", true) ||
                        profileSettings.c("extra.book.red.dot", true)) {
                    customView.findViewById(R.id.redDot).setVisibility(View.VISIBLE);
                } else {
                    customView.findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
                }
                break;
            default:
                customView.findViewById(R.id.redDot).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onTabChanged(String s) {
        // For tab indices 4 and 6 the updater is told not to update the action bar. Posting to the
        // tab layout runs the update later on the UI thread.
        final int newTab = TabIndexes.indexOf(s);
        boolean updateActionBar = (newTab != 6 && newTab != 4);
        tabLayout.post(new MainActivityUpdater(this, newTab, updateActionBar, s));
    }

    public final void handleBackPress() {

        if (isSplashShowing) {
            //if splash screen appears then do nothing
            return;
        }

        // Overlays on fragmentStack are removed before any tab logic, so a back press closes the
        // top overlay first.
        if (this.popFragment()) {
            return;
        }

        Fragment visibleFragment = this.getCurrentFragment();
        int currentTab = tabLayout.getSelectedTabPosition();

        // Outside tab 0 the press is consumed without changing anything; the requireNonNull calls
        // only throw if the selected tab can't be found.
        if (currentTab != 0) {
            int selectedTab = this.tabLayout.getSelectedTabPosition();
            TabLayout tabLayout = this.tabLayout;
            Objects.requireNonNull(tabLayout.getTabAt(selectedTab));
            tabLayout = this.tabLayout;
            int selectedTab1 = tabLayout.getSelectedTabPosition();
            Objects.requireNonNull(tabLayout.getTabAt(selectedTab1));
            return;
        }
        // On the today screen with the keyboard open, the press is ignored, so no exit prompt
        // appears.
        if (visibleFragment instanceof TodayFragment && currentTab == 0) {
            if (keyboardVisible) {
                return;
            }
        }
        long currentTime = DateUtils2.currentTimeMillis();
        long delay = currentTime - lastBackPressTime;
        lastBackPressTime = currentTime;
        //Confirm exit app by pressing Back button twice
        if (delay > 1500L) {
            Toast.makeText(this, getString(R.string.back_confirm_exit_message), 0).show();
        } else {
            finish();
        }
    }

    public final Fragment getCurrentFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List fragmentList = fragmentManager.getFragments();
        // Returns the first fragment the manager lists. An empty list throws, so at least one
        // fragment must be attached.
        return (Fragment) fragmentList.get(0);
    }

    public final boolean popFragment() {
        Stack stack = fragmentStack;
        if (stack.isEmpty()) {
            return false;
        }
        // A lone meal details screen on tab 0 that is not already leaving is asked to handle back
        // itself, and nothing is removed. Once it marks itself as leaving and calls
        // onMealDetailsClosed, this method reaches the removal below.
        Fragment bottomFragment = (Fragment) stack.get(0);
        if (stack.size() == 1 && tabLayout.getSelectedTabPosition() == 0
                && bottomFragment.getClass() == MealDetailsFragment2.class) {
            // The tip-swipe tutorial is posted on the main handler when both checks pass.
            if (!profileSettings.c("tutorial.done.tip_swipe", false) && profileSettings.c("first-meal", false)) {
                ShyeApplication.from(ShyeApplication.instance).mainHandler.post(new TipSwipeTutorialRunnable(7, this));
            }
            MealDetailsFragment2 mealDetailsFragment = (MealDetailsFragment2) bottomFragment;
            if (!mealDetailsFragment.navigating) {
                mealDetailsFragment.handleBack();
                return true;
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(0, android.R.anim.slide_out_right, 0, 0);
        // The top entry is removed with a slide-out, and the entry below it, if any, is shown
        // again. Returns true whenever something was popped.
        transaction.remove((Fragment) stack.pop());
        if (!stack.isEmpty()) {
            transaction.show((Fragment) stack.peek());
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        return true;
    }

    public final void replaceFragment(BaseFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        // Replaces the top overlay instead of stacking on it: the old entry is dropped from
        // fragmentStack and the new one takes its place in the host.
        Stack stack = fragmentStack;
        if (!stack.isEmpty()) {
            stack.pop();
        }
        stack.push(fragment);
        transaction.replace(R.id.main_fragment_host, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Called by the meal details screen once it has marked itself as leaving: its entry comes off
     * fragmentStack and the fragment is removed.
     */
    public final void onMealDetailsClosed() {
        popFragment();
    }

    /**
     * Reloads the day tiles page that is shown in the today tab, after a meal was saved. Nothing
     * happens while the today tab or its page is not there.
     */
    public final void refreshTracker() {
        // The today fragment is found by the pager's switcher tag for page 0, and the day page by
        // the "f" + currentTabIndex tag.
        TodayFragment todayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        if (todayFragment == null || !todayFragment.isAdded()) {
            return;
        }
        Fragment page = todayFragment.getChildFragmentManager().findFragmentByTag("f" + currentTabIndex);
        if (page instanceof DayTilesFragment) {
            ((DayTilesFragment) page).loadDailyLog();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // callbackManager stays null until initializeApp runs. Any exception here is recorded,
            // and the result is still passed on to the fragments below.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            CrashReporter.getInstance().recordException(e);
        }
        super.onActivityResult(requestCode, resultCode, data);
        Stack stack = fragmentStack;
        // Results go to the top overlay, and to the fragments tagged "today" and "settings" when
        // they are added.
        if (!stack.isEmpty()) {
            ((Fragment) stack.peek()).onActivityResult(requestCode, resultCode, data);
        }
        TodayFragment todayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag("today");
        MoreMenuFragment settingsFragment = (MoreMenuFragment) getSupportFragmentManager().findFragmentByTag("settings");
        if (todayFragment != null && todayFragment.isAdded()) {
            todayFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (settingsFragment != null && settingsFragment.isAdded()) {
            settingsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // All three permissions start at 0. Results are copied in and preferences written
                // only when the first result is granted; otherwise the stored flags are left
                // unchanged.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all three permissions
                perms.put(Manifest.permission.CAMERA, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);

                // Fill with permission results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Check for CAMERA
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_CAMERA", true);
                    } else {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_CAMERA", false);
                    }
                    // Check for READ_EXTERNAL_STORAGE
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_STORAGE", true);
                    } else {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_STORAGE", false);
                    }
                    // Check for WRITE_EXTERNAL_STORAGE
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_WRITE", true);
                    } else {
                        ViewUtils.writeBooleanPref(ShyeApplication.instance, "PERMISSION_USE_WRITE", false);
                    }
                }
                break;
            case 420:
                // Request 420 resumes the interrupted share with the pending* fields. Both of the
                // first two results must be granted, so at least two are expected. On Android 13
                // (API 33) and later, the share runs even if they were denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    sharePdf(pendingPageCount, pendingMaxDays, pendingIncludeHeartColors, pendingIncludeSummary, pendingIncludeWeek, pendingIncludeNotes, pendingIncludeGoals, pendingGroupByWeek);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {// 13 or greater
                        sharePdf(pendingPageCount, pendingMaxDays, pendingIncludeHeartColors, pendingIncludeSummary, pendingIncludeWeek, pendingIncludeNotes, pendingIncludeGoals, pendingGroupByWeek);
                    }
                }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this intent instead of the one that
        // created the activity.
        setIntent(intent);
        Bundle cameraArgs = intent.getExtras();
        // An intent with no extras has nothing to route and is ignored.
        if (cameraArgs == null) {
            return;
        }
        if (intent.hasExtra("chatNotificationDate")) {
            String date = intent.getStringExtra("chatNotificationDate");
            scrollToDate(date);
            // The date extra is removed after use, so a later pass over this intent does not
            // scroll again.
            intent.removeExtra("chatNotificationDate");
        }
        if (cameraArgs.containsKey("progress_reminder")) {
            Fragment reminderFragment = new ProgressReminderFragment();
            Bundle args = new Bundle();
            reminderFragment.setArguments(args);
            showFragment(reminderFragment);
        }
        // The meal details overlay gets the camera bundle as arguments, then the current day page
        // from the today tab as its meal controller. A failure to find it is recorded, and the
        // overlay stays open.
        if (intent.hasExtra("cameraArgs")) {
            cameraArgs = intent.getBundleExtra("cameraArgs");
            MealDetailsFragment2 mealDetailsFragment = new MealDetailsFragment2();

            mealDetailsFragment.setArguments(cameraArgs);
            showFragment(mealDetailsFragment);
            try {
                TodayFragment todayFragment = (TodayFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131363152:0");
                MealRemovedListener mealController = (MealRemovedListener) todayFragment.getChildFragmentManager().findFragmentByTag("f" + currentTabIndex);
                synchronized (mealDetailsFragment) {
                    mealDetailsFragment.mealController = mealController;
                }
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
                ViewUtils.logFailure();
            }

        }

        if (intent.hasExtra("show_subscription_ended_dialog")) {
            showSubscriptionEndedDialog();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Each resume jumps back to the first page unless an invite share set isSharing. That flag
        // is cleared on this resume, so only one resume after sharing keeps the current page.
        if (!getSharedPreferences("InvitePrefs", Context.MODE_PRIVATE).getBoolean("isSharing", false)
                && viewPager != null) {
            viewPager.setCurrentItem(0);
        } else {
            getSharedPreferences("InvitePrefs", Context.MODE_PRIVATE).edit().putBoolean("isSharing", false).apply();
        }
        int defaultValue = AnalyticsEvents.DEFAULT_VALUE;
        // Goal onboarding is added as an overlay only when the welcome.step check equals 1 and the
        // goal.onboarding check is false; the goal.onboarding call after showFragment runs each
        // time it is shown.
        if (f_2.b(this).g("welcome.step", 0) != 1 ||
                f_2.b(this).c("goal.onboarding", false)) {
            return;
        }

        // Show goal onboarding.
        Fragment fragment = new GoalOnboardingFragment();
        Bundle args = new Bundle();
        args.putBoolean("ARG_KEY_FROM_INTRO", false);
        fragment.setArguments(args);
        showFragment(fragment);

        f_2.b(this).p("goal.onboarding", true);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}

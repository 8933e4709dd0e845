/*
 * Shows a horizontally paged list of days, where page centerPage is today and every other page is
 * that many days before or after it. onCreate must run first: it sets the static centerPage and
 * the page bounds according to premium access, and counts app usage at most once per day.
 * onCreateView builds the pager, wires the custom action bar menu button and may show a news
 * dialog, a close-app dialog or a coach offer, each gated by stored flags and counters. onResume
 * jumps back to today unless resetPending is set. updateTitle turns a page index into a
 * weekday-and-date title for the host activity.
 */
package app.coach;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import analytics.AnalyticsEvents;
import analytics.ViewUtils;

import app.share.WebpSupport;
import app.sharing.BaseActivity;
import app.sharing.DialogClickListener;
import sharing.ShareHost;
import app.ui.StringFormatter;
import ui.Refreshable;
import ui.ScrollableFragment;

import androidx.appcompat.app.ActionBar;

import settings.AppSettings;
import viewmodel.TodayViewModel;

import fi.telretix.shye.MainActivity;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import app.screens.BaseFragment;
import app.screens.CoachOfferFragment;

import access.AccessChecks;

import reminder.UsageTracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import androidx.fragment.app.FragmentActivity;

public class TodayFragment extends BaseFragment implements ScrollableFragment, ShareHost, Refreshable {
    /**
     * Static, so dayToMillis and every instance share the latest value set in onCreate; before
     * onCreate runs it is 0.
     */
    public static int centerPage;
    public static int cachedPage;
    /**
     * Set in onCreate together with centerPage: both 99 for premium, 7 and 8 otherwise.
     */
    public int maxPage;
    public int minPage;

    public com.google.android.gms.common.f_2 prefs;
    public TodayViewModel viewModel;
    public ViewPager2 pager;
    /**
     * When true, the next onResume keeps the current page instead of jumping to today, then clears
     * the flag.
     */
    public boolean resetPending = false;

    /**
     * Key in the package-named SharedPreferences that incrementCounter raises by one per call.
     */
    public final String counterKey = "AdTodayShowCounter";

    public TodayFragment() {}

    /**
     * Adds the page's distance from centerPage as whole days to the current time, keeping the time
     * of day; with centerPage 91, page 89 gives now minus two days and page 91 gives now itself.
     */
    public static long dayToMillis(int pageNo) {
        DateTime now = new DateTime();
        int offset = pageNo - centerPage;
        return (offset == 0) ? now.getMillis() : now.plusDays(offset).getMillis();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state hands control to ViewUtils.restartApp, and the rest of onCreate
        // still runs afterwards.
        if (savedInstanceState != null) {
            ViewUtils.restartApp();
        }
        setHasOptionsMenu(true);

        prefs = com.google.android.gms.common.f_2.b(requireActivity());
        new WebpSupport(getActivity());

        // Count app usage once per day
        UsageTracker usageTracker = new UsageTracker(requireContext());
        LocalDate today = new LocalDate();
        com.google.android.gms.common.f_2 usagePrefs = usageTracker.services;
        // The stored millis are turned into a LocalDate, so the counter rises at most once per
        // calendar day; a missing value reads as 0L, a day long past, so the first launch always
        // counts.
        if (!today.equals(new LocalDate(usagePrefs.a.getSharedPreferences("shye_profile_settings", 0)
                .getLong("last_incremented_day", 0L)))) {
            usagePrefs.r(usagePrefs.g("application_usage_count", 0) + 1, "application_usage_count");
            usagePrefs.s("last_incremented_day", today.toDate().getTime());
            // The check uses the count after the increment, so this runs on counted days 1 through
            // 28.
            if (usagePrefs.g("application_usage_count", 0) <= 28) {
                usagePrefs.p("tips.red.dot", true);
            }
        }

        // Scoped to the activity, so other fragments of the same activity get the same
        // TodayViewModel instance.
        viewModel = new ViewModelProvider(requireActivity()).get(TodayViewModel.class);

        // Premium starts the pager at page 91, so 91 earlier days can be reached; otherwise it
        // starts at page 7.
        if (AccessChecks.isPremium(getContext())) {
            minPage = maxPage = 99;
            centerPage = 91;
        } else {
            maxPage = 8;
            centerPage = 7;
            minPage = 7;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today, container, false);
        pager = view.findViewById(R.id.frag_today_pager);

        OfferPagerAdapter adapter = new OfferPagerAdapter(this, this);
        pager.registerOnPageChangeCallback(new OfferPagerListener(this));
        pager.setAdapter(adapter);
        pager.setOffscreenPageLimit(1);
        // false jumps without animation; this must come after setAdapter, or the pager has no
        // items to select.
        pager.setCurrentItem(centerPage, false);

        FragmentActivity fragmentActivity = getActivity();
        // Each step is null-checked, so a host that is not a BaseActivity, or has no custom action
        // bar view, leaves the menu button untouched.
        BaseActivity baseActivity = (fragmentActivity != null && fragmentActivity instanceof BaseActivity) ? (BaseActivity) fragmentActivity : null;
        ActionBar abar = baseActivity != null ? baseActivity.getSupportActionBar() : null;
        View actionBar = abar != null ? abar.getCustomView() : null;
        ImageView imageViewMenu = actionBar != null ? (ImageView) actionBar.findViewById(R.id.custom_actionbar_menu) : null;

        if (imageViewMenu != null) {
            imageViewMenu.setVisibility(View.VISIBLE);
            imageViewMenu.setOnClickListener(new com.google.android.material.datepicker.ToolbarButtonListener(13, this));
        }

        int uusinVersio = 736;

        if (prefs.c("tutorial.done.vertical_swipe", false)) {
            // The stored version value is replaced before the dialog is built, so the news dialog
            // appears at most once for each new value of uusinVersio.
            if (uusinVersio != prefs.g("last.app.version", 0)) {
                prefs.r(uusinVersio, "last.app.version");
                if (!AppSettings.isPro()) {
                    MainActivity activity = (MainActivity) getActivity();
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.news_dialog);
                    ImageView closeDialog = dialog.findViewById(R.id.close_news_dialog);
                    TextView newsText1 = dialog.findViewById(R.id.news_text_1);
                    TextView newsText2 = dialog.findViewById(R.id.news_text_2);
                    TextView newsText3 = dialog.findViewById(R.id.news_text_3);
                    newsText1.setText(AppSettings.isPro() ? R.string.news_dialog_pro_text1 : R.string.news_dialog_text1);
                    newsText2.setText(AppSettings.isPro() ? R.string.news_dialog_pro_text2 : R.string.news_dialog_text2);
                    newsText3.setText(AppSettings.isPro() ? R.string.news_dialog_pro_text3 : R.string.news_dialog_text3);
                    closeDialog.setOnClickListener(v -> dialog.dismiss());

                    // -1 is MATCH_PARENT for both sides, and the transparent background lets the
                    // layout's own shape show at full screen.
                    dialog.getWindow().setLayout(-1, -1);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                }
            }
        }
        
        // Any exception from the dialog or the counter is only printed, so view creation goes on.
        try {
            if (prefs.c("goal.onboarding", false) && prefs.c("tutorial.done.vertical_swipe", false)) {
                // Until close_app_dialog_shown passes, this non-cancelable dialog is shown on each
                // view creation, and the counter is not raised.
                if (!prefs.c("close_app_dialog_shown", false)) {
                    new AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.close_app_dialog_title)
                            .setMessage(R.string.close_app_dialog_text)
                            .setPositiveButton(R.string.button_ok, new DialogClickListener(1, this))
                            .setCancelable(false)
                            .show();
                } else {
                    if (!AppSettings.isPro()) {
                        incrementCounter();

                    }
                }
            } 
    
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        ((BaseActivity) getActivity()).currentFragment = this;

        // Any exception in the coach-offer block, including a failed MainActivity cast, is
        // swallowed and skips the rest of the block; the isFreeTrialActive result is not used.
        try {(
            (MainActivity)getActivity()).isFreeTrialActive();
            if (!AccessChecks.hasCoach(getContext())){
                if (AccessChecks.isPremium(getContext())) {
                    // For premium users the stored value cycles 0 → 1 → 2, and 2 shows the offer
                    // and stores 1, so the offer then appears on every second view; values 3 to 19
                    // count up to 20, and from 20 on each view adds 20, so the offer never appears
                    // again.
                    Integer integer = this.getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0);
                    if (integer == 2) {
                        getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 1).apply();
                        ((MainActivity)getActivity()).showFragment(CoachOfferFragment.newInstance());
                    } else if (integer != 0 && integer != 20 && integer < 20) {
                        this.getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", (Integer)(integer+1)).apply();
                    } else {
                        Integer n3 = integer += 20;
                        if (n3 == 20) {
                            n3 = 1;
                        }
                        this.getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", (Integer)n3).apply();
                    }
                } else {
                    // Any value below 100 shows the offer once and stores 100; if the user later
                    // becomes premium, 100 falls into the add-20 branch above.
                    Integer integer = Integer.valueOf(getContext().getSharedPreferences("showCoachAd", 0).getInt("shouldWeShowAdd", 0));
                    if (integer < 100) {
                        this.getContext().getSharedPreferences("showCoachAd", 0).edit().putInt("shouldWeShowAdd", 100).apply();
                        ((MainActivity)getActivity()).showFragment(CoachOfferFragment.newInstance());
                    }
                }
            }
        } catch (Exception e){};

        return view;
    }

    @Override
    public final void onResume() {
        // Clearing the flag before logging means the onboarding event is sent only on the first
        // resume after the flag was set.
        if (com.google.android.gms.common.f_2.b(getContext()).c("first_time_app_open", false)) {
            com.google.android.gms.common.f_2.b(getContext()).p("first_time_app_open", false);
            AnalyticsEvents.logOnboardingScreen(null, getContext(), 1, "today_page", "today_page", null, null, null);
        }        

        // Without resetPending every resume returns the pager to today.
        if (!resetPending) {
            pager.setCurrentItem(centerPage, false);
        }
        resetPending = false;        
        super.onResume();
    }
    
    /**
     * Reads through ShyeApplication.instance and writes through the activity's application
     * context; both open the preferences file named after the package, so the read and the write
     * meet.
     */
    public final void incrementCounter() {
        Context context = ShyeApplication.instance;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), 0);
        int n = sharedPreferences.getInt(counterKey, 0);

        Context applicationContext = requireActivity().getApplicationContext(); 
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(applicationContext.getPackageName(), 0).edit();

        editor.putInt(counterKey, n + 1);
        editor.apply();

        LocalDate start = new LocalDate(2025, 4, 1);
        LocalDate end = new LocalDate(2025, 6, 1);


    }


    public final void updateTitle(int pageNo) {
        long millis = dayToMillis(pageNo);
        LocalDateTime dateTime = new LocalDateTime(millis);

        DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
        // Drops each run of y together with at most one non-word character on each side, so
        // "d.M.yy" becomes "d.M" and "M/d/yy" becomes "M/d".
        String pattern = ((SimpleDateFormat) df).toLocalizedPattern().replaceAll("\\W?[Yy]+\\W?", "");

        // Keeps the default locale only when it is exactly fi_FI; every other locale formats in
        // English.
        Locale locale = Locale.getDefault().toString().equals("fi_FI") ? Locale.getDefault() : Locale.ENGLISH;
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        Locale formatterLocale = formatter.getLocale();
        // Rebuild the formatter only when its locale differs
        String date = (locale != formatterLocale && (locale == null || !locale.equals(formatterLocale))
                ? formatter.withLocale(locale)
                : formatter).print(dateTime);
        // Joda numbers weekdays 1 for Monday through 7 for Sunday.
        int day = dateTime.getDayOfWeek();

        // Get full day of week name
        android.icu.text.SimpleDateFormat weekdayFormat = new android.icu.text.SimpleDateFormat("cccc", locale);
        // The deprecated Date(0, 0, day) constructor builds a date whose weekday runs Monday
        // through Sunday for day 1 to 7, so the formatted name matches Joda's numbering.
        String dayOfWeek = weekdayFormat.format(new java.util.Date(0, 0, day));
        // Assumes the weekday name is not empty, since substring(0, 1) would throw on an empty
        // string.
        String dayOfWeekCapitalized = dayOfWeek.substring(0, 1).toUpperCase() + dayOfWeek.substring(1);

        String title = StringFormatter.concat(dayOfWeekCapitalized, " ", date);
        // A title with a day.month style date, as dotted patterns give, gets a closing dot.
        if (title.contains(".")) {
            title += ".";
        }
        FragmentActivity fragmentActivity = getActivity();
        BaseActivity baseActivity = (fragmentActivity != null && fragmentActivity instanceof BaseActivity) ? (BaseActivity) fragmentActivity : null;
        // The title is set only when the host is a BaseActivity; otherwise it is dropped.
        if (baseActivity != null) {
            baseActivity.setTitleText(title);
        }
    }
}

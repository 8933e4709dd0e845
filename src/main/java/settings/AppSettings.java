/*
 * Answers account questions from three stores and writes a few profile flags. Each public getter
 * delegates to one of four private readers, so many public names give the same answer. Readers
 * reach preferences through ShyeApplication.instance, which must be set before any call. Missing
 * keys read as false or as an empty role, so a fresh install counts as signed out, without a role
 * and with no service flags on.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.f_2;

import fi.telretix.shye.ShyeApplication;

/**
 * Account and server-side settings. The sign-in flag and the role ("member" or "pro") are kept in
 * "ProAccessPreference", the server's feature flags in "ProServiceFlags" (both written by
 * ServerSyncTask); the rest lives in the profile settings.
 */
public abstract class AppSettings {

    private static SharedPreferences accessPrefs() {
        return ShyeApplication.instance.getSharedPreferences("ProAccessPreference", Context.MODE_PRIVATE);
    }

    private static boolean serviceFlag(String key) {
        // A flag that was never written reads as false.
        return ShyeApplication.instance.getSharedPreferences("ProServiceFlags", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private static boolean loggedIn() {
        return accessPrefs().getBoolean("LoggedIn", false);
    }

    private static boolean hasRole() {
        // Empty when no role was stored, which matches neither accepted role.
        String role = accessPrefs().getString("Role", "");
        // The match is exact and case-sensitive: for example "Pro" or "admin" gives false.
        return "member".equals(role) || "pro".equals(role);
    }

    private static boolean drinkTracking() {
        // True only when the tracking_mode call returns exactly DRINK_TRACKER; any other value,
        // including WATER_TRACKER, gives false.
        return "DRINK_TRACKER".equals(f_2.b(ShyeApplication.instance).k("tracking_mode", "WATER_TRACKER"));
    }

    /**
     * Every getter from isLoggedIn through isMealTaskEnabled returns the stored LoggedIn flag.
     */
    public static boolean isLoggedIn() {
        return loggedIn();
    }

    public static boolean isSignedIn() {
        return loggedIn();
    }

    public static boolean isEnabled() {
        return loggedIn();
    }

    public static boolean isCloudSyncEnabled() {
        return loggedIn();
    }

    public static boolean isUploadEnabled() {
        return loggedIn();
    }

    public static boolean isMealTaskEnabled() {
        return loggedIn();
    }

    /**
     * Every getter from here to hasFreeAccess returns hasRole, so a member and a pro get the same
     * answer.
     */
    public static boolean isActive() {
        return hasRole();
    }

    public static boolean hasCloudSync() {
        return hasRole();
    }

    public static boolean isSetupComplete() {
        return hasRole();
    }

    public static boolean isSyncAllowed() {
        return hasRole();
    }

    public static boolean isUploadAllowed() {
        return hasRole();
    }

    public static boolean isMealTaskAllowed() {
        return hasRole();
    }

    public static boolean hasFreeAccess() {
        return hasRole();
    }

    /**
     * Unlike hasRole, this gives false for a member.
     */
    public static boolean isPro() {
        return "pro".equals(accessPrefs().getString("Role", ""));
    }

    public static boolean isDataTransferRole() {
        return serviceFlag("data_transfer");
    }

    /**
     * Reads the same data_transfer flag as isDataTransferRole.
     */
    public static boolean isSyncPaused() {
        return serviceFlag("data_transfer");
    }

    public static boolean isTodayCounterDisabled() {
        return serviceFlag("today_counter_disabled");
    }

    public static boolean prefersWaterTracker() {
        return serviceFlag("water_tracker");
    }

    public static boolean hasDrinkTracking() {
        return drinkTracking();
    }

    /** Also true while the drink tracker is on: the dialog that calls it then turns it off. */
    public static boolean isDrinkTrackingDisabled() {
        return drinkTracking();
    }

    public static void setMissedLocalData(boolean value) {
        f_2.b(ShyeApplication.instance).p("missed_local_data", value);
    }

    public static void setSyncPending(boolean value) {
        // Writes the same missed_local_data key as setMissedLocalData, so the two setters
        // overwrite each other.
        f_2.b(ShyeApplication.instance).p("missed_local_data", value);
    }

    public static void setRestartPending(boolean value) {
        f_2.b(ShyeApplication.instance).p("restart_pending", value);
    }

    public static void setConfirmed(boolean value) {
        f_2.b(ShyeApplication.instance).p("action.confirmed", value);
    }
}

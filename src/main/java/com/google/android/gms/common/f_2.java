package com.google.android.gms.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The app's profile settings, kept in the "shye_profile_settings" preferences file. One instance
 * per process, bound to the application context. Integer setters take the value first, the key
 * second.
 */
public final class f_2 {

    public static f_2 instance;

    public final Context a;

    public f_2(Context context) {
        Context appContext = context.getApplicationContext();
        this.a = appContext != null ? appContext : context;
    }

    public static synchronized f_2 b(Context context) {
        if (instance == null) {
            instance = new f_2(context);
        }
        return instance;
    }

    public static f_2 fromContext(Context context) {
        return b(context);
    }

    private SharedPreferences prefs() {
        return a.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE);
    }

    public final boolean c(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /** The first tutorial bubble of the day tiles has been dismissed. */
    public final boolean d() {
        return c("tutorial.done.bubble01", false);
    }

    /** Where the paywall was last opened from, or null. */
    public final String e() {
        return k("opened_from", null);
    }

    public final int g(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public final String k(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /** The saved goal benefits in their saved order, or null when none were ever saved. */
    public final String[] l() {
        String stored = k("goals.benefits", null);
        if (stored == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(stored);
            String[] benefits = new String[array.length()];
            for (int i = 0; i < benefits.length; i++) {
                benefits[i] = array.getString(i);
            }
            return benefits;
        } catch (JSONException e) {
            return null;
        }
    }

    public final void m(String[] benefits) {
        JSONArray array = new JSONArray();
        for (String benefit : benefits) {
            array.put(benefit == null ? "" : benefit);
        }
        w("goals.benefits", array.toString());
    }

    /** Onboarding variant: the feature page has a skip button. */
    public final Boolean n() {
        return c("is_feature_page_with_skip", false);
    }

    /** Onboarding variant: the review page comes before the feature page. */
    public final Boolean o() {
        return c("show_review_page_first", false);
    }

    public final void p(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public final void q(String openedFrom) {
        w("opened_from", openedFrom);
    }

    public final void r(int value, String key) {
        prefs().edit().putInt(key, value).apply();
    }

    public final void s(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public final void t(String boughtFrom) {
        w("offer.bought.from", boughtFrom);
    }

    public final void u(String productId) {
        w("product_id", productId);
    }

    public final void v(String shownFrom) {
        w("offer.shown.from", shownFrom);
    }

    public final void w(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public final void x(String offer) {
        w("which_offer", offer);
    }
}

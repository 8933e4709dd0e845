/*
 * Static helpers for view geometry, bundles, shared preferences and app restart. angleBetween and
 * rotatePoint share one convention, degrees from the positive x axis growing clockwise on a y-down
 * screen, so each undoes the other. The preference helpers all use one private file named after
 * the package, so a key written by one is read by its matching reader. mapPointToScreen walks a
 * view's parent chain and reuses the shared screenLocation buffer.
 */
package analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.TextView;

import fi.telretix.shye.ShyeApplication;

import java.util.Date;

public abstract class ViewUtils {

    /**
     * Scratch buffer reused by every mapPointToScreen call for the root view's screen position;
     * each call overwrites it.
     */
    public static final int[] screenLocation = new int[2];

    // Probes the stack for the calling frame depth; the result is not kept.
    static {
        try {
            System.out.println("sGetStackTraceElementMethod=".concat("null"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int depth = 0; depth < 16; depth++) {
            StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            StackTraceElement stackTraceElement = (null != stackTrace && stackTrace.length > (depth + 1)) ? stackTrace[depth + 1] : null;
            if (null == stackTraceElement || "calculateCallingMethodFrameDepth".equals(stackTraceElement.getMethodName())) {
                break;
            }
        }
    }

    public static float angleBetween(float fromX, float fromY, float toX,
                                     float toY) {
        // atan2 returns −π..π, and adding 2π to negatives maps the result to 0..360; with y
        // growing downward, from (0,0) to (0,−1) gives −π/2, then 3π/2, which is 270 degrees,
        // straight up.
        double angleRadians = Math.atan2(toY - fromY, toX - fromX);
        if (angleRadians < 0) {
            angleRadians += 2 * Math.PI;
        }

        return (float) Math.toDegrees(angleRadians);
    }

    public static float normalizeDegrees(float degrees) {
        // Java's % keeps the dividend's sign, so −90 stays −90 and needs 360 added, giving 270;
        // 720 gives 0.
        degrees = degrees % 360f;
        if (degrees < 0) {
            degrees += 360f;
        }
        return degrees;
    }

    // Places a point at the given distance from the center, rotated by the given angle.
    public static PointF rotatePoint(float centerX, float centerY,
                                     float radius, float extraRadius, float degrees) {
        double radians = (float) Math.toRadians(degrees);
        final float cos = (float) Math.cos(radians);
        final float sin = (float) Math.sin(radians);

        // offsetY is 0, so the point lies on the ray at the given angle: center (100,100), radius
        // 40, extraRadius 10 and 90 degrees give about (100,150), below the center on screen.
        float distance = extraRadius + radius;
        float offsetY = 0f;
        float retX = centerX + (distance * cos - offsetY * sin);
        float retY = centerY + (distance * sin + offsetY * cos);

        return new PointF(retX, retY);
    }

    public static int clamp(final int value, final int min, final int max) {
        // If min exceeds max, max wins: value 5, min 10, max 3 gives max(5,10) = 10, then
        // min(10,3) = 3.
        return Math.min(Math.max(value, min), max);
    }

    /**
     * Walks the whole subtree depth first; every TextView, including subclasses such as Button and
     * EditText, gets a software layer, while plain ViewGroups keep their layer type.
     */
    public static void enableSoftwareLayersForText(View view) {
        if (view instanceof TextView) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                enableSoftwareLayersForText(child);
            }
        }
    }

    public static int dpToPx(final float dp, final DisplayMetrics displayMetrics) {
        // Rounds to the nearest pixel: 16 dp at density 2.0 gives 32, and 1.3 dp at 2.0 gives 2.6,
        // rounded to 3.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, displayMetrics));
    }

    public static boolean bundlesEqual(Bundle bundle1, Bundle bundle2) {
        // strict equality
        if (bundle1 == bundle2) {
            return true;
        }

        // either is null
        if (bundle1 == null || bundle2 == null) {
            return false;
        }

        // shortcut
        if (bundle1.size() != bundle2.size()) {
            return false;
        }

        // With sizes equal, finding every key of bundle1 in bundle2 means the key sets match, so
        // checking one direction is enough.
        for (String key : bundle1.keySet()) {
            Object other = bundle2.get(key);
            // A null from get means either a stored null or a missing key; containsKey separates
            // the two, so a key mapped to null in both bundles still matches.
            if (other == null && !bundle2.containsKey(key)) {
                return false;
            }
            Object value = bundle1.get(key);
            // most of the time it is the same
            if (value == other) {
                continue;
            }

            // null check
            if (value == null || other == null) {
                return false;
            }

            // Nested bundles are compared by this method recursively because Bundle does not
            // override equals; other values use their own equals, so arrays and other types
            // without value equality match only when identical.
            if (value instanceof Bundle && other instanceof Bundle) {
                if (!bundlesEqual((Bundle) value, (Bundle) other)) {
                    return false;
                } else {
                    continue;
                }
            }

            if (!value.equals(other)) {
                return false;
            }
        }

        return true;
    }


    public static void restartApp() {
        Context mContext = ShyeApplication.appContext;

        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // the next line would then throw.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask adds NEW_TASK and CLEAR_TASK, which lets the application context
        // start it and clears the existing task; the process then exits so the launch starts
        // fresh.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        mContext.startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * Notes in the log that a step failed; the exception itself goes to the crash reporter.
     */
    public static void logFailure() {
        android.util.Log.w("ViewUtils", "Operation failed, see the recorded exception");
    }

    public static void setButtonBackgroundKeepPadding(Button button, int resourceId) {
        int paddingTop = button.getPaddingTop();
        int paddingStart = button.getPaddingLeft();
        int paddingEnd = button.getPaddingRight();
        int paddingBottom = button.getPaddingBottom();
        // setBackgroundResource can replace padding with the new drawable's padding, so the values
        // read above are put back; left and right are restored, not start and end.
        button.setBackgroundResource(resourceId);
        button.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }


    public static Boolean readBooleanPref(ShyeApplication context, String keyName) {
        // Same private file, named after the package, as every other preference helper here.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key reads as false.
        return prefs.getBoolean(keyName, false);
    }

    public static void writeBooleanPref(Context context, String keyName, boolean pref) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(keyName, pref);
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting errors.
        editor.apply();
    }

    public static void writeDatePref(Context context, String keyName, Date date) {
        // Stored as epoch millis through writeLongPref, so readLongPref returns it; a null date
        // throws NullPointerException.
        writeLongPref(context, keyName, date.getTime());
    }

    public static long readLongPref(Context context, String keyName) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // An absent key reads as 0, which is also the epoch, so a missing date cannot be told
        // apart from 1970-01-01 UTC.
        Long value = prefs.getLong(keyName, 0);
        return value;
    }

    public static void writeLongPref(Context context, String keyName, Long pref) {
        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) != null) {
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // pref is unboxed here, so a null Long throws NullPointerException.
            editor.putLong(keyName, pref);
            editor.apply();
        }
    }

    /**
     * Converts a point from the view's local coordinates to screen coordinates, writing the result
     * into outPoints[0] and outPoints[1].
     */
    public static void mapPointToScreen(View view, float x, float y, float outPoints[]) {
        View rootView = view.getRootView();
        boolean ok = false;

        if (outPoints.length < 2) {
            throw new IllegalArgumentException("outPoints needs to have room for at least 2 elements");
        }
        outPoints[0] = x;
        outPoints[1] = y;
        if (view != rootView) {
            Matrix m = view.getMatrix();
            if (!m.isIdentity()) {
                // mapPoints transforms the pair in place, covering the translation, scale and
                // rotation set on the view.
                m.mapPoints(outPoints);
            }
            outPoints[0] += view.getLeft();
            outPoints[1] += view.getTop();

            // Walk up through parents that are Views until the root view is reached
            ViewParent parent = view.getParent();
            while (parent instanceof View) {
                final View parentView = (View) parent;
                // A parent's scroll shifts its children the opposite way on screen, so it is
                // subtracted before the parent's own transform and offset are applied.
                outPoints[0] -= parentView.getScrollX();
                outPoints[1] -= parentView.getScrollY();

                // The root's own matrix and position are not applied; its screen location is added
                // at the end instead.
                if (parentView == rootView) {
                    ok = true;
                    break;
                }

                m = parentView.getMatrix();
                if (!m.isIdentity()) {
                    m.mapPoints(outPoints);
                }

                outPoints[0] += parentView.getLeft();
                outPoints[1] += parentView.getTop();

                parent = parentView.getParent();
            }
        }

        if (!ok) {
            throw new IllegalStateException("Child is not related to parent");
        }

        // Now convert to the screen's coordinates
        rootView.getLocationOnScreen(screenLocation);
        outPoints[0] += screenLocation[0];
        outPoints[1] += screenLocation[1];
    }
}

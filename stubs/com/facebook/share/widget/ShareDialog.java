package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.android:facebook-share), which is not
 * served to this build. Facebook sharing is a service that is not rebuilt: show() only logs that
 * the content could not be handed to Facebook, and the app goes on as after a cancelled share.
 */
public final class ShareDialog {
    public final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(Object content) {
        Log.w("ShareDialog", "Facebook sharing is not available in this build: " + content);
    }
}

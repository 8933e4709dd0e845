package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login), a sign-in
 * service that is not served to this build. Only what the app calls is here. Registering a
 * callback works as in the SDK (the login request code 0xface); since this build cannot sign in
 * with Facebook, a login result reaching it is reported to the callback as cancelled or as an
 * error, never as a success.
 */
public final class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Facebook login is not available in this build"));
            }
            return true;
        });
    }
}

/*
 * Each login outcome writes one line under the SHYE tag: debug level for success and cancel, and
 * warning level with the exception attached for an error. The kind and target fields are stored
 * but nothing in this class reads them.
 */
package callbacks;

import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Kind 10: MainActivity's Facebook login callback. The outcome is only logged.
 */
public final class PieChangeListener implements FacebookCallback<LoginResult> {
    public final int kind;
    public final Object target;

    public PieChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        Log.d("SHYE", "Facebook login succeeded");
    }

    @Override
    public final void onCancel() {
        Log.d("SHYE", "Facebook login cancelled");
    }

    @Override
    public final void onError(FacebookException error) {
        Log.w("SHYE", "Facebook login failed", error);
    }
}

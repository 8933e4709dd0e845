package listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


/**
 * Kind 3: receives MainActivity's push token request. The token, or the failure to get it, is
 * only logged; the messaging service receives its messages without it.
 */
public final class DrinkClickListener implements OnCompleteListener<String> {
    public final int kind;
    public final Object target;

    public DrinkClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task<String> task) {
        switch (kind) {
            case 3:
                if (!task.isSuccessful()) {
                    Log.w("SHYE", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                Log.d("SHYE", "FCM registration token: " + task.getResult());
                return;
            default:
                return;
        }
    }
}

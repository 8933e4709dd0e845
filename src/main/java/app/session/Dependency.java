/*
 * Value holder that pairs a mutex of type a_2 with an optional MealTutorialFragment subscriber.
 * The constructor takes a d_2, stores it as the mutex and always starts with no subscriber.
 * equals, hashCode and toString all use both fields. Two instances are equal only when each field
 * passes the c_2.c check against its counterpart.
 */
package app.session;

import tutorial.MealTutorialFragment;

import kotlinx.semaphore.a_2;
import kotlinx.semaphore.d_2;

public final class Dependency {

    public final a_2 mutex;
    public MealTutorialFragment subscriber;

    public Dependency(d_2 semaphoreImpl) {
        this.mutex = semaphoreImpl;
        this.subscriber = null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Dependency)) {
            return false;
        } else {
            Dependency d = (Dependency) obj;
            if (!com.google.android.gms.internal.play_billing.c_2.c(this.mutex, d.mutex)) {
                return false;
            } else if (!com.google.android.gms.internal.play_billing.c_2.c(this.subscriber, d.subscriber)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier hash, and a null subscriber adds 0; for example, a mutex
        // hash of 2 with no subscriber gives 62.
        int i = this.mutex.hashCode() * 31;
        MealTutorialFragment fragment = this.subscriber;
        return i + (fragment == null ? 0 : fragment.hashCode());
    }

    @Override
    public final String toString() {
        return "Dependency(mutex=" + this.mutex + ", subscriber=" + this.subscriber + ")";
    }
}

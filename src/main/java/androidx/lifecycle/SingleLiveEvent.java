package androidx.lifecycle;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's single-event LiveData: a value set here reaches one observer once, and a new observer
 * (for example after a configuration change) does not get the last value again. Billing uses it
 * for the buy event (BillingViewModel.events) and for a newly bought in-app product
 * (BillingLifecycle.inAppPurchaseSignal).
 *
 * The name is R8's: it merged this class with MediatorLiveData and told the two apart by the int
 * given to the constructor (1 here). Callers that use the mediator part go to the library's
 * MediatorLiveData instead.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    public final AtomicBoolean pending = new AtomicBoolean(false);

    public SingleLiveEvent(int kind) {
        super();
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Only the observer that takes the pending flag first gets the value.
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @Override
    public void setValue(T value) {
        pending.set(true);
        super.setValue(value);
    }
}

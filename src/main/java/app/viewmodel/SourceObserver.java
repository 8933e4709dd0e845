package app.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * Observer added with a source to a MediatorLiveData: kind 1 passes every value the source emits
 * on to the mediator.
 */
public final class SourceObserver implements Observer {
    public final MediatorLiveData mediator;
    public final int kind;

    public SourceObserver(MediatorLiveData mediator, int kind) {
        this.mediator = mediator;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        mediator.setValue(value);
    }
}

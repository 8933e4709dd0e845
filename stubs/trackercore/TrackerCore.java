package trackercore;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Stand-in for the core of the Amplitude analytics SDK (com.amplitude.core.Amplitude), which is not
 * served: it holds the SDK's coroutine scope and context and the user id. Nothing is sent.
 */
public class TrackerCore {
    public final CoroutineContext coroutineContext;
    public final CoroutineScope scope;
    public volatile String userId;

    public TrackerCore() {
        this.coroutineContext = Dispatchers.getIO();
        this.scope = CoroutineScopeKt.CoroutineScope(this.coroutineContext);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

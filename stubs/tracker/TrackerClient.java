package tracker;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import trackercore.TrackerCore;

/**
 * Stand-in for the Amplitude analytics client (com.amplitude.android.Amplitude), which is not
 * served: initializer builds the client when started, end() closes the current session. No events
 * are recorded or sent.
 */
public class TrackerClient extends TrackerCore {
    public final TrackerConfig config;
    public final Job initializer;
    public volatile boolean built;
    public volatile boolean sessionOpen = true;

    public TrackerClient(TrackerConfig config) {
        this.config = config;
        this.initializer = BuildersKt.launch(scope, coroutineContext, CoroutineStart.LAZY, (s, continuation) -> {
            built = true;
            return Unit.INSTANCE;
        });
    }

    public void end() {
        sessionOpen = false;
    }
}

/*
 * Tracks whether a capture session runs in compatibility mode and builds the future chain that
 * opens a session once every blocker is done. The constructor picks the init future from the u_2
 * check for SessionQuirk. createSession is static and shares no state with instances.
 */
package app.camera2;

import concurrent.PendingCompletion;

import android.hardware.camera2.CameraDevice;

import com.facebook.u_2;

import futures.ChainedFuture;
import futures.CombinedListFuture;

import java.util.ArrayList;
import java.util.List;

import adapters.FutureAdapter;

import async.PendingFuture;

import camera.CameraLambda;
import camera.CaptureSessionHandle;
import camera.OpenSessionFunction;
import camera.SessionOpener;
import camera.SessionStateCallback;

import executors.ExecutorHelpers;

import params.SessionSettings;

import quirks.SessionQuirk;

import support.FutureHelpers;

public final class CameraSessionController {
    public final Object lock;
    public final boolean isCompatible;
    public PendingCompletion pendingSession;
    public boolean released;
    public final SessionStateCallback stateCallback;
    public final PendingFuture initFuture;

    public CameraSessionController(u_2 deps) {
        this.lock = new Object();
        this.stateCallback = new SessionStateCallback(this);

        // When the check passes, initFuture comes from FutureAdapter with a CameraLambda bound to
        // this; otherwise it is an immediate future holding null.
        if (deps.b(SessionQuirk.class)) {
            this.isCompatible = true;
            this.initFuture = FutureAdapter.create(new CameraLambda(5, this));
        } else {
            this.isCompatible = false;
            this.initFuture = FutureHelpers.immediate(null);
        }
    }

    public static ChainedFuture createSession(
            CameraDevice device,
            SessionOpener config,
            SessionSettings settings,
            List sessionTypes,
            ArrayList surfaces) {
        ArrayList arrayList = new ArrayList();
        // Despite its name, the surfaces argument must hold only CaptureSessionHandle objects,
        // because any other element makes the cast throw.
        for (CaptureSessionHandle session : (ArrayList<CaptureSessionHandle>) surfaces) {
            arrayList.add(session.openingBlocker());
        }
        // The OpenSessionFunction stage runs only after the combined future of every handle's
        // opening blocker completes, and both stages are given the direct executor.
        return ChainedFuture.of(new CombinedListFuture(new ArrayList(arrayList), false, ExecutorHelpers.directExecutor()))
                .thenAsync(new OpenSessionFunction(config, device, settings, sessionTypes), ExecutorHelpers.directExecutor());
    }
}

/*
 * Tracks and drives the camera torch: at construction it records whether a flash unit exists,
 * exposes torch state as LiveData starting at 0, and registers a result listener on the capture
 * control. enableTorch rejects requests when there is no flash or the camera is inactive;
 * otherwise it switches the torch, publishes 1 or 0, and keeps the caller's completer as the
 * pending one.
 */
package app.camera;

import androidx.camera.core.CameraControl;
import androidx.lifecycle.MutableLiveData;

public final class TorchControl {

    public final CaptureControl camera;

    public final boolean hasFlashUnit;
    public final MutableLiveData torchState;
    /**
     * While this is false enableTorch switches nothing; it forces the state to 0 and cancels the
     * caller's completer.
     */
    public boolean isActive = false;
    public concurrent.FutureCompleter pendingCompleter;
    public boolean torchOn = false;

    public TorchControl(CaptureControl camera, compat.CharacteristicsWrapper cameraCharacteristics) {
        this.camera = camera;
        this.hasFlashUnit = flash.FlashAvailability.isAvailable(new CharacteristicsQuery(cameraCharacteristics, 1));
        this.torchState = new MutableLiveData(0);
        this.camera.addResultListener(
                new ExternalFalseAction(
                        0,
                        this)
        );
    }

    public final void enableTorch(
            concurrent.FutureCompleter completer, boolean enabled) {
        if (!this.hasFlashUnit) {
            if (completer != null) {
                completer.setException(new IllegalStateException("No flash unit"));
                return;
            }
            return;
        }
        if (!this.isActive) {
            Integer offState = 0;
            // LiveData allows setValue only on the main thread, so other threads post the value
            // instead.
            if (threads.ThreadChecks.isMainThread()) {
                this.torchState.setValue(offState);
            } else {
                this.torchState.postValue(offState);
            }
            if (completer != null) {
                completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
            }
            return;
        }
        this.torchOn = enabled;
        this.camera.setTorchEnabled(enabled);
        Integer newState = enabled
                ?
                1
                :
                0;
        if (threads.ThreadChecks.isMainThread()) {
            this.torchState.setValue(newState);
        } else {
            this.torchState.postValue(newState);
        }
        // Only one request stays pending: the earlier completer fails with a cancellation before
        // the new one replaces it, and a null completer simply clears the slot.
        if (this.pendingCompleter != null) {
            this.pendingCompleter.setException(new CameraControl.OperationCanceledException("There is a new enableTorch being set"));
        }
        this.pendingCompleter = completer;
    }
}

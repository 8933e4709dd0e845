/*
 * Listens on an ImageReader and, for each available image, submits a DispatchTask built from the
 * controller and callback to the executor unless the controller is already closed.
 */
package camera;

import android.media.ImageReader;

import cameraconfig.ImageListener;

import reader.ReaderController;

import app.camera.dispatch.DispatchTask;

import java.util.concurrent.Executor;

public final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener
{
    public final ReaderController controller;
    public final ImageListener callback;
    public final Executor executor;

    public ImageAvailableDispatcher(final ReaderController controller, final Executor executor, final ImageListener callback) {
        this.controller = controller;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onImageAvailable(final ImageReader imageReader) {
        final ReaderController controller = this.controller;
        final Executor executor = this.executor;
        final ImageListener callback = this.callback;
        // The closed check and the submit share the controller's lock, so a close that takes the
        // same lock cannot slip in between them.
        synchronized (controller.lock) {
            if (!controller.closed) {
                executor.execute(new DispatchTask(controller, 11, callback));
            }
        }
    }
}

/*
 * A deferred surface whose future comes either from a SurfaceRequest, resolving when that
 * request's surface arrives, or from a Surface already in hand, wrapped in a completed future.
 */
package camera;

import android.util.Size;
import android.view.Surface;

import cameraconfig.DeferredSurface;

import futures.ListenableResult;

import resultfutures.ReadyFutures;

public final class SurfaceOutput extends DeferredSurface
{
    // 0: source is a SurfaceRequest, 1: source is a ready Surface
    public final int kind;
    public final Object source;

    public SurfaceOutput(final Surface source, final Size size, final int format) {
        super(format, size);
        this.kind = 1;
        this.source = source;
    }

    @Override
    public final ListenableResult provideSurfaceFuture() {
        final int kind = this.kind;
        final Object source = this.source;
        switch (kind) {
            case 0:
                return ((SurfaceRequest)source).surfaceFuture;
            default:
                return ReadyFutures.of((Surface)source);
        }
    }

    public SurfaceOutput(final Surface source) {
        // Without a size or format, format 0 and the default size go to the base class.
        super(0, DeferredSurface.DEFAULT_SIZE);
        this.kind = 1;
        this.source = source;
    }

    public SurfaceOutput(final SurfaceRequest source, final Size size) {
        // A request-backed output always passes format 34 with the caller's size.
        super(34, size);
        this.kind = 0;
        this.source = source;
    }
}

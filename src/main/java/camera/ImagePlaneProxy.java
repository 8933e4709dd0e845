/*
 * Adapts a platform Image.Plane to ImagePlane, forwarding row stride, pixel stride and the pixel
 * buffer straight to the wrapped plane, with no state of its own.
 */
package camera;

import android.media.Image;

import java.nio.ByteBuffer;

public final class ImagePlaneProxy implements ImagePlane
{
    public final Image.Plane plane;

    public ImagePlaneProxy(final Image.Plane plane) {
        this.plane = plane;
    }

    @Override
    public final int getRowStride() {
        return this.plane.getRowStride();
    }

    @Override
    public final int getPixelStride() {
        return this.plane.getPixelStride();
    }

    @Override
    public final ByteBuffer getBuffer() {
        return this.plane.getBuffer();
    }
}

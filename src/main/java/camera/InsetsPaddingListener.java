/*
 * Adds selected window insets to a padding record, sets that record on the view as relative
 * padding, then hands the call to an optional delegate whose result is returned. The no-argument
 * form only carries values that toString prints.
 */
package camera;

import android.location.Location;
import android.view.View;

import androidx.recyclerview.widget.l0_2;

import java.util.WeakHashMap;

import insets.InsetsCallback;

import viewcompat.InsetsSnapshot;
import viewcompat.ViewCompatState;

import viewutils.AppSettings;

// mode 0 holds capture metadata (see toString), mode 1 applies window insets as padding
public final class InsetsPaddingListener implements InsetsCallback
{
    public boolean applyBottomInset;
    public boolean applyEndInset;
    public final boolean applyStartInset;
    public InsetsCallback delegate;
    public final int mode;

    public InsetsPaddingListener(final boolean applyBottomInset, final boolean applyStartInset, final boolean applyEndInset, final androidx.datastore.preferences.protobuf.p_2 delegate) {
        this.mode = 1;
        this.applyBottomInset = applyBottomInset;
        this.applyStartInset = applyStartInset;
        this.applyEndInset = applyEndInset;
        this.delegate = delegate;
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(final View view, final InsetsSnapshot insets, final l0_2 padding) {
        // The bottom inset adds to d, which becomes the bottom padding.
        if (this.applyBottomInset) {
            padding.d += insets.getBottomInset();
        }
        final boolean rtl = AppSettings.isLayoutRtl(view);
        // Sides are physical: applyStartInset always pads the left edge with the left inset and
        // applyEndInset the right edge with the right inset. In a right-to-left layout the left
        // edge is the end side, so a left inset of 24 goes into c, and setPaddingRelative puts 24
        // px on the left.
        if (this.applyStartInset) {
            if (rtl) {
                padding.c += insets.getLeftInset();
            }
            else {
                padding.a += insets.getLeftInset();
            }
        }
        if (this.applyEndInset) {
            if (rtl) {
                padding.a += insets.getRightInset();
            }
            else {
                padding.c += insets.getRightInset();
            }
        }
        final int start = padding.a;
        final int top = padding.b;
        final int end = padding.c;
        final int bottom = padding.d;
        final WeakHashMap registry = ViewCompatState.REGISTRY;
        view.setPaddingRelative(start, top, end, bottom);
        // The delegate receives the padding record already increased here; without one the insets
        // come back unchanged.
        final InsetsCallback delegate = this.delegate;
        if (delegate != null) {
            return delegate.onApplyWindowInsets(view, insets, padding);
        }
        return insets;
    }

    @Override
    public final String toString() {
        final int mode = this.mode;
        if (mode == 0) {
            final StringBuilder sb = new StringBuilder("Metadata{mIsReversedHorizontal=");
            sb.append(this.applyBottomInset);
            sb.append(", mIsReversedVertical=");
            sb.append(this.applyEndInset);
            sb.append(", mLocation=");
            sb.append((Location)this.delegate);
            sb.append("}");
            return sb.toString();
        }
        return super.toString();
    }

    public InsetsPaddingListener() {
        this.mode = 0;
        this.applyStartInset = false;
    }
}

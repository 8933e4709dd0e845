/*
 * Implements several single-method interfaces in one class, with the integer kind choosing what
 * each method does. A single instance is normally used through one interface, and kinds that a
 * method does not list fall to its default branch. convert maps a signed double through one of two
 * curves that undo each other, apply maps camera and list results, resolve computes a point pair
 * for a range query, accepts filters statuses, and dispatch forwards an item to a sink callback.
 */
package app.camera;

import android.hardware.camera2.TotalCaptureResult;

import app.color.ColorSpaces;
import app.color.TransferFunction;
import app.flow.Gate;
import app.imaging.ImageCaptureConfig;
import camera.ImageCaptureDefaults;
import app.imaging.ImageFuture;
import app.listeners.Item;
import app.listeners.Sink;
import app.listeners.Visitor;
import app.mapping.Mapper;
import app.models.ModelCallback;
import app.observable.Status;
import app.providers.Provider;
import app.range.Lookup;
import app.range.Mode;
import app.range.Pair;
import app.range.Point;
import app.range.Query;
import app.range.Selector;
import app.rangeutil.AccessChecks;

import java.util.List;

import ui.onboarding.OnboardingCalc;

public final class MultiFunction implements Mapper, StatusFilter, Selector, TransferFunction, ModelCallback, Provider, Visitor {
    public final int kind;

    public MultiFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final double convert(double d) {
        // Kinds other than 17 and 18 return the input unchanged.
        switch (this.kind) {
            // Each half of this curve inverts the matching half of kind 18: abs^(1/2.4) above the
            // threshold and division by the same slope below it. The thresholds match, since
            // 0.04045 times 0.0773993808 is 0.0031308.
            case 17: {
                float[] values = ColorSpaces.values;
                double abs = d < 0.0d ? -d : d;
                d = Math.copySign(abs >= 0.0031308049535603718d
                        ? (Math.pow(abs, 0.4166666666666667d) - 0.05213270142180095d) / 0.9478672985781991d
                        : abs / 0.07739938080495357d, d);
                break;
            }
            case 18: {
                float[] values = ColorSpaces.values;
                double abs = d < 0.0d ? -d : d;
                // The sign is kept via copySign, so d = -0.02, being under 0.04045, gives
                // -0.0773993808 × 0.02 ≈ -0.00154799.
                return Math.copySign(abs >= 0.04045d ? Math.pow(0.9478672985781991d * abs + 0.05213270142180095d, 2.4d)
                        : 0.07739938080495357d * abs, d);
            }
            default:
                break;
        }
        return d;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                Void ignored = (Void) obj;
                return Boolean.TRUE;
            }
            // True when at least one element equals Boolean.TRUE; an empty list gives false.
            case 2:
                return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));
            // Always returns false whatever capture result arrives.
            case 4: {
                TotalCaptureResult totalCaptureResult = (TotalCaptureResult) obj;
                int flag = CaptureDefaults.FLAG;
                return Boolean.FALSE;
            }
            case 6: {
                List list = (List) obj;
                ImageCaptureConfig fallback = ImageCaptureDefaults.FALLBACK;
                return null;
            }
            // Any kind not listed, including 1, 3 and 5, treats the input as an ImageFuture and
            // wraps it in a Gate.
            default:
                Gate gate = new Gate((ImageFuture) obj);
                return gate;
        }
    }

    public final Pair resolve(Query query) {
        Lookup lookup = query.lookup;
        switch (this.kind) {
            case 12:
                // The third Pair argument is true only when the query's mode is 1.
                return new Pair(lookup.pointAt(lookup.start), lookup.pointAt(lookup.end), query.mode() == 1);
            case 14:
                return AccessChecks.resolve(query, Mode.FIRST);
            case 15:
                return AccessChecks.resolve(query, Mode.SECOND);
            // With no cached pair the default resolver computes one; otherwise only one end of the
            // cached pair is snapped, the low end when reversed and the high end otherwise.
            default: {
                Pair pair = query.cached;
                if (pair == null) {
                    pair = OnboardingCalc.DEFAULT.resolve(query);
                } else {
                    boolean reversed = query.reversed;
                    Point start = pair.low;
                    Point end = pair.high;
                    Point snapped;
                    Point newStart;
                    if (reversed) {
                        snapped = AccessChecks.snap(query, lookup, start);
                        newStart = snapped;
                    } else {
                        snapped = AccessChecks.snap(query, lookup, end);
                        newStart = start;
                        // start now holds the original point that was snapped
                        start = end;
                        end = snapped;
                    }
                    // The pair is rebuilt only when c_2.c returns false for the snapped point and
                    // the point it came from; when it returns true the cached pair is returned as
                    // is.
                    if (!com.google.android.gms.internal.play_billing.c_2.c(snapped, start)) {
                        // Mode 1 always sets the flag; mode 3 sets it only when the start lies
                        // above the end, so newStart.value 7 and end.value 4 give true.
                        boolean lowFirst = query.mode() == 1 || (query.mode() == 3 && newStart.value > end.value);
                        pair = AccessChecks.clamp(new Pair(newStart, end, lowFirst), query);
                    }
                }
                return pair;
            }
        }
    }

    public final boolean accepts(Status status) {
        switch (this.kind) {
            case 7:
                return status.ready;
            case 8:
                return status.ready;
            // Kinds 7 and 8 ignore enabled; every other kind needs both enabled and ready.
            default:
                return status.enabled && status.ready;
        }
    }

    @Override
    public final void dispatch(Sink sink, Item item, boolean flag) {
        // The boolean argument is not read by any kind; kinds outside 26 to 28 just signal
        // completion.
        switch (this.kind) {
            case 26:
                sink.onItem(item);
                return;
            case 27:
                sink.onRemoved(item);
                return;
            case 28:
                sink.onUpdated(item);
                return;
            default:
                sink.onDone();
                return;
        }
    }
}

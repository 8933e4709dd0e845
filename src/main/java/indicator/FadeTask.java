/*
 * Runnable with two roles on an UnderlinePageIndicator, chosen by kind. Kind 0 subtracts e from
 * the alpha of paint a, redraws, and reposts itself every 30 ms until the alpha reaches 0. Any
 * other kind posts the indicator's o runnable. Both roles do nothing when b is false.
 */
package indicator;

import android.graphics.Paint;

import com.viewpagerindicator.UnderlinePageIndicator;

public final class FadeTask implements Runnable {
    public final int kind;
    public final UnderlinePageIndicator indicator;

    public FadeTask(UnderlinePageIndicator indicator, int kind) {
        this.kind = kind;
        this.indicator = indicator;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Lowers the underline's alpha one step and repeats until it is gone
                UnderlinePageIndicator indicator2 = this.indicator;
                if (indicator2.b) {
                    Paint paint = indicator2.a;
                    // Math.max stops the alpha at 0. For example, with alpha 255 and e of 20, the
                    // steps run 235, 215 and so on, and the thirteenth step clamps to 0.
                    int alpha = Math.max(paint.getAlpha() - indicator2.e, 0);
                    paint.setAlpha(alpha);
                    indicator2.invalidate();
                    // Reposting stops only after the alpha reaches 0, so e must be positive for
                    // the chain to end.
                    if (alpha > 0) {
                        indicator2.postDelayed(this, 30);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Starts the fade if fading is enabled
                UnderlinePageIndicator indicator = this.indicator;
                if (indicator.b) {
                    indicator.post(indicator.o);
                }
                return;
        }
    }
}

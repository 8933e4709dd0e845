package app.share;

import android.animation.Animator;

/**
 * A tutorial view that may animate (TutorialHand's pulse); null when it does not.
 */
public interface AnimatorProvider {
    Animator getAnimator();
}

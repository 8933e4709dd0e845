package app.share;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Iterator;
import java.util.LinkedList;

import fi.seehowyoueat.coach.R;
import fi.telretix.shye.ShyeApplication;
import fi.telretix.shye.view.TutorialHand;

/**
 * First-run tutorials drawn over a screen: hands and text bubbles are added to an overlay host
 * (a FrameLayout with id tutorial_overlay_host) and kept placed next to their target views. Each
 * target keeps its tutorials as a ViewTutorialState tag, and each tutorial view keeps its target
 * under the same tag key.
 */
public final class TutorialManager {

    /**
     * Places a tutorial view; targetRect is the target's bounds in the overlay's coordinates.
     */
    public interface Positioner {
        void position(View target, Rect targetRect, View tutorial);
    }

    public final ShyeApplication app;

    public TutorialManager(ShyeApplication app) {
        this.app = app;
    }

    public static boolean isOverlayHost(ViewParent parent) {
        return parent instanceof FrameLayout && ((View) parent).getId() == R.id.tutorial_overlay_host;
    }

    /**
     * A pulsing hand; vertical picks the upward-pointing image, otherwise the sideways one.
     */
    public final View createHand(boolean vertical) {
        TutorialHand hand = new TutorialHand(app);
        hand.setOrientation(vertical ? 1 : 0);
        return hand;
    }

    public final View createBubble(String text) {
        TextView bubble = new TextView(app);
        bubble.setText(text);
        bubble.setTextColor(app.getResources().getColor(android.R.color.white));
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bubble.setGravity(Gravity.CENTER);
        bubble.setBackgroundResource(R.drawable.rect_rounded_shyegreen);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, app.getResources().getDisplayMetrics()));
        bubble.setPadding(padding * 2, padding, padding * 2, padding);
        return bubble;
    }

    /**
     * Shows tutorial over target inside overlay and keeps it placed by positioner on every layout.
     */
    public final void addTutorial(final ViewGroup overlay, final View target, final View tutorial, Positioner positioner) {
        ViewTutorialState state = (ViewTutorialState) target.getTag(R.id.tutorial_view_info_key);
        if (state == null) {
            state = new ViewTutorialState();
            target.setTag(R.id.tutorial_view_info_key, state);
        }
        state.queue.add(new TutorialViewInfo(tutorial, positioner));
        tutorial.setTag(R.id.tutorial_view_info_key, target);
        ViewGroup.LayoutParams params = tutorial.getLayoutParams();
        overlay.addView(tutorial, new FrameLayout.LayoutParams(
                params != null && params.width == ViewGroup.LayoutParams.MATCH_PARENT
                        ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tutorial.getParent() == overlay) {
                    placeTutorials(overlay, target);
                } else {
                    overlay.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        updateTutorials(target, false);
    }

    /**
     * Shows the unpaused tutorials of target and hides the paused ones, then places them again.
     */
    public final void updateTutorials(View target, boolean animate) {
        ViewTutorialState state = (ViewTutorialState) target.getTag(R.id.tutorial_view_info_key);
        if (state == null) {
            return;
        }
        for (Object o : state.queue) {
            TutorialViewInfo info = (TutorialViewInfo) o;
            info.view.setVisibility(info.paused ? View.INVISIBLE : View.VISIBLE);
            if (info.view instanceof TutorialHand) {
                android.animation.Animator animator = ((TutorialHand) info.view).getAnimator();
                if (animator != null) {
                    if (info.paused) {
                        animator.cancel();
                    } else if (!animator.isStarted()) {
                        animator.start();
                    }
                }
            }
            if (animate && !info.paused) {
                info.view.setAlpha(0f);
                info.view.animate().alpha(1f).start();
            }
            ViewParent parent = info.view.getParent();
            if (parent instanceof ViewGroup) {
                placeTutorials((ViewGroup) parent, target);
            }
        }
    }

    /**
     * A tutorial done: the target's hands and bubbles leave the overlay for good, so no later
     * update shows them again.
     */
    public static void removeTutorials(View target) {
        ViewTutorialState state = (ViewTutorialState) target.getTag(R.id.tutorial_view_info_key);
        if (state == null) {
            return;
        }
        for (TutorialViewInfo info : state.queue) {
            if (info.view instanceof TutorialHand && ((TutorialHand) info.view).animator != null) {
                ((TutorialHand) info.view).animator.cancel();
            }
            if (info.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) info.view.getParent()).removeView(info.view);
            }
        }
        state.queue.clear();
    }

    public final void placeTutorials(ViewGroup overlay, View target) {
        ViewTutorialState state = (ViewTutorialState) target.getTag(R.id.tutorial_view_info_key);
        // Placed while still hidden too: a screen in a closed drawer is laid out once, and
        // opening the drawer moves it without another layout.
        if (state == null) {
            return;
        }
        int[] overlayLocation = new int[2];
        int[] targetLocation = new int[2];
        overlay.getLocationInWindow(overlayLocation);
        target.getLocationInWindow(targetLocation);
        int left = targetLocation[0] - overlayLocation[0];
        int top = targetLocation[1] - overlayLocation[1];
        Rect targetRect = new Rect(left, top, left + target.getWidth(), top + target.getHeight());
        for (Object o : state.queue) {
            TutorialViewInfo info = (TutorialViewInfo) o;
            info.positioner.position(target, targetRect, info.view);
        }
    }

    /**
     * Every tutorial view under root, in layout order.
     */
    public static LinkedList<View> getTutorialViews(View root) {
        LinkedList<View> views = new LinkedList<>();
        collectTutorialViews(root, views);
        return views;
    }

    public static void collectTutorialViews(View view, LinkedList<View> out) {
        if (view == null) {
            return;
        }
        if (view.getTag(R.id.tutorial_view_info_key) instanceof View) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTutorialViews(group.getChildAt(i), out);
            }
        }
    }

    /**
     * The target a tutorial view was added for.
     */
    public static View findTutorialHost(View tutorial) {
        return (View) tutorial.getTag(R.id.tutorial_view_info_key);
    }

    /**
     * True while target has a tutorial that is not paused.
     */
    public static boolean isTutorialShown(View target) {
        if (target == null) {
            return false;
        }
        Object tag = target.getTag(R.id.tutorial_view_info_key);
        if (!(tag instanceof ViewTutorialState)) {
            return false;
        }
        Iterator iterator = ((ViewTutorialState) tag).queue.iterator();
        while (iterator.hasNext()) {
            TutorialViewInfo info = (TutorialViewInfo) iterator.next();
            if (!info.paused && info.view.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }
}

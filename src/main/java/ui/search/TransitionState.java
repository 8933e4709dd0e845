/*
 * Four phases of a show or hide transition, set by TransitionAnimatorListener and compared against
 * by SearchViewClickListener.
 */
package ui.search;

public enum TransitionState {
    HIDING,
    HIDDEN,
    SHOWING,
    SHOWN
}

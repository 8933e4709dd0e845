package share;

/**
 * Marks a view shown by the tutorials (TutorialHand); no member of it is called.
 */
public interface TutorialTarget {
}

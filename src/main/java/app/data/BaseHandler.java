package app.data;

import item.CheckAllowDraggingCallback;

/**
 * Base of the dragging callbacks handed to ViewPagerEx (see app.meal.details.TaggedWrapper).
 */
public abstract class BaseHandler implements CheckAllowDraggingCallback {
}

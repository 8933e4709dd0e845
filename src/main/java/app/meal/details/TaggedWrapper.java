/*
 * Holds an int kind and an arbitrary payload, both fixed at construction, on top of BaseHandler.
 */
package app.meal.details;

import app.data.BaseHandler;

public final class TaggedWrapper extends BaseHandler {
    public final int kind;
    public final Object payload;

    public TaggedWrapper(int kind, Object payload) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

}

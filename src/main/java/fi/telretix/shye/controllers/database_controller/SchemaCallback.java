package fi.telretix.shye.controllers.database_controller;

import app.functions.a0_2;

/**
 * Registered on the builder in buildDatabase. Its only override has an empty body.
 */
public final class SchemaCallback extends a0_2 {
    @Override
    public final void a(q6.b_2 db) {
        // no-op
    }
}

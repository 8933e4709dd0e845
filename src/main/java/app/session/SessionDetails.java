/*
 * Immutable value that wraps a session id string. The constructor passes the id and the name
 * "sessionId" to c_2.j before storing it. equals, hashCode and toString depend only on sessionId.
 */
package app.session;

import ui.onboarding.StringUtils;

public final class SessionDetails {
    public final String sessionId;

    public SessionDetails(String str) {
        com.google.android.gms.internal.play_billing.c_2.j("sessionId", str);
        this.sessionId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SessionDetails)) {
            return false;
        }
        if (!com.google.android.gms.internal.play_billing.c_2.c(this.sessionId, ((SessionDetails) obj).sessionId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal ids give equal hashes, which keeps this consistent with equals.
        return this.sessionId.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.build(new StringBuilder("SessionDetails(sessionId="), this.sessionId, ')');
    }
}

/*
 * Value object for an installation's stored state: an id, a registration status, auth and refresh
 * tokens, a token lifetime and creation time in seconds, and an error string. Every field is final
 * and set once by the constructor. equals and hashCode cover all seven fields and treat two null
 * strings as equal, so equal entries always share a hash. toString lists every field in
 * constructor-parameter order.
 */
package installation;

import androidx.appcompat.widget.x3_2;

import app.core2.SharedHelpers;

public final class PersistedInstallationEntry {
    public static final int DEFAULT_FLAG = 0;
    public final String authToken;
    public final String firebaseInstallationId;
    public final String fisError;
    public final long expiresInSecs;
    public final RegistrationStatus registrationStatus;
    public final String refreshToken;
    public final long tokenCreationEpochInSecs;

   static {
        x3_2 builder = new x3_2();
        builder.f = 0L;
        builder.l(RegistrationStatus.ATTEMPT_MIGRATION);
        builder.e = 0L;
        builder.g();
    }

    public PersistedInstallationEntry(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken, String refreshToken, long expiresInSecs, long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }

    @Override
    public final boolean equals(Object o) {
        boolean areEqual = false;
        if (o == this) {
            return true;
        }
        if (!(o instanceof PersistedInstallationEntry)) {
            return false;
        }
        PersistedInstallationEntry other = (PersistedInstallationEntry) o;
        String installationId = this.firebaseInstallationId;
        // Fields are compared in a fixed order, and evaluation stops at the first mismatch.
        // registrationStatus is compared by calling equals on this entry's value, so it must be
        // non-null here; hashCode relies on that as well.
        if ((installationId == null ? other.firebaseInstallationId == null : installationId.equals(other.firebaseInstallationId)) && this.registrationStatus.equals(other.registrationStatus)) {
            String token = this.authToken;
            if ((token == null ? other.authToken == null : token.equals(other.authToken))) {
                String refresh = this.refreshToken;
                if ((refresh == null ? other.refreshToken == null : refresh.equals(other.refreshToken)) && this.expiresInSecs == other.expiresInSecs && this.tokenCreationEpochInSecs == other.tokenCreationEpochInSecs) {
                    String error = this.fisError;
                    // A null fisError equals only another null fisError.
                    if (error == null) {
                        areEqual = other.fisError == null;
                    } else {
                        areEqual = error.equals(other.fisError);
                    }
                }
            }
        }
        return areEqual;
    }

    @Override
    public final int hashCode() {
        long expires = this.expiresInSecs;
        long created = this.tokenCreationEpochInSecs;
        String installationId = this.firebaseInstallationId;
        int errorHash = 0;
        // Each field is folded in constructor order: XOR its hash into the running value, then
        // multiply by 1000003. A null string counts as 0. With a null id and a status hash of s,
        // this line gives ((0 ^ 1000003) * 1000003 ^ s) * 1000003, with int overflow wrapping.
        int hashCode = ((((installationId == null ? 0 : installationId.hashCode()) ^ 1000003) * 1000003) ^ this.registrationStatus.hashCode()) * 1000003;
        String token = this.authToken;
        int hashCode2 = (hashCode ^ (token == null ? 0 : token.hashCode())) * 1000003;
        String refresh = this.refreshToken;
        int hashCode3 = (hashCode2 ^ (refresh == null ? 0 : refresh.hashCode())) * 1000003;
        // Folds each 64-bit long into 32 bits by XORing its high half onto its low half, as
        // Long.hashCode does. A value of 3600 has a zero high half and hashes to 3600.
        int expiresHash = (int) (expires ^ (expires >>> 32));
        int createdHash = (int) (created ^ (created >>> 32));
        String error = this.fisError;
        if (error != null) {
            errorHash = error.hashCode();
        }
        // The two times are folded in with the same XOR and multiply step, and the error hash is
        // XORed last with no final multiply.
        return ((createdHash ^ ((expiresHash ^ hashCode3) * 1000003)) * 1000003) ^ errorHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("PersistedInstallationEntry{firebaseInstallationId=");
        sb.append(this.firebaseInstallationId);
        sb.append(", registrationStatus=");
        sb.append(this.registrationStatus);
        sb.append(", authToken=");
        sb.append(this.authToken);
        sb.append(", refreshToken=");
        sb.append(this.refreshToken);
        sb.append(", expiresInSecs=");
        sb.append(this.expiresInSecs);
        sb.append(", tokenCreationEpochInSecs=");
        sb.append(this.tokenCreationEpochInSecs);
        sb.append(", fisError=");
        // fisError and the closing brace are added through SharedHelpers.appendTwo, whose result
        // is returned directly.
        return SharedHelpers.appendTwo(sb, this.fisError, "}");
    }
}

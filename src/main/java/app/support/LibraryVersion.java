/*
 * Immutable pair of a library name and its version string, both required non-null and compared by
 * value in equals and hashCode.
 */
package app.support;

import app.core2.SharedHelpers;

/**
 * Version.
 */
public final class LibraryVersion {

    public final String libraryName;
    public final String version;

    /**
     * libraryName is checked first, so when both arguments are null the exception names
     * libraryName.
     */
    public LibraryVersion(String libraryName, String version) {
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion that = (LibraryVersion) obj;
        return this.libraryName.equals(that.libraryName)
                && this.version.equals(that.version);
    }

    @Override
    public final int hashCode() {
        // Combines both field hashes with the multiplier 1000003; it uses the same two fields as
        // equals, so equal objects hash alike.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003
                ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        return SharedHelpers.finish(new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName)
                .append(", version="), this.version, "}");
    }
}

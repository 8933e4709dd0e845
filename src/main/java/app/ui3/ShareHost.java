package app.ui3;

/**
 * A screen whose content can be shared. Declares no members; any use is by type alone.
 */
public interface ShareHost {
}

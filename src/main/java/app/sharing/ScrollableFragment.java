package app.sharing;

/**
 * A fragment whose scrolled content MainActivity captures for sharing. Declares no members; the
 * capture works on the concrete fragment.
 */
public interface ScrollableFragment {
}

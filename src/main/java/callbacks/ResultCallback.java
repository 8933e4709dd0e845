package callbacks;

/**
 * Type of the drink tracker's callback (DrinkAdapter mode 0 source); no member of it is called.
 */
public interface ResultCallback {
}

package unnamed;

/**
 * A fragment that handles Back itself: true when it did.
 */
public interface BackPressHandler {
    boolean handleBackPress();
}

package unnamed;

/**
 * The lock's own settings store; a full erase clears it.
 */
public interface UnlockController {
    void clear();
}

package unnamed;

import java.util.function.Consumer;

/**
 * Shows a screen's error: its text goes to show; retry repeats what failed.
 */
public interface ErrorHandler {
    void handle(ErrorCommand error, Consumer<String> show, Runnable retry);
}

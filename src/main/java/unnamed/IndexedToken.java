/*
 * Immutable token with a position, text and an optional count; the two-argument constructor marks
 * the count absent and stores zero, so hasCount, not a zero value, tells whether a count was
 * given.
 */
package unnamed;

final class IndexedToken extends PositionedToken {
    private final String text;
    private final int count;
    private final boolean hasCount;

    IndexedToken(int position, String text) {
        super(position);
        this.text = text;
        this.hasCount = false;
        this.count = 0;
    }

    IndexedToken(int position, String text, int count) {
        super(position);
        this.hasCount = true;
        this.count = count;
        this.text = text;
    }

    String getText() {
        return this.text;
    }

    int getCount() {
        return this.count;
    }

    boolean hasCount() {
        return this.hasCount;
    }
}

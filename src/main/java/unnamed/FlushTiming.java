/*
 * Names three points at which a flush can happen; the constants carry no data or behavior.
 */
package unnamed;

public enum FlushTiming {
    IMMEDIATE,

    BOUNDARY,

    END
}

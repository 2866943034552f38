/*
 * Single-method contract turning a Format value into its string.
 */
package unnamed;

public interface TextFormatter {
    String format(Format format);
}

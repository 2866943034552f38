/*
 * Holds one string resource id constant, assigned in a static initializer.
 */
package unnamed;

/**
 * String resource ids.
 */
public final class StringIds {
  public static final int ID_ERROR_TEXT;

  static {
    ID_ERROR_TEXT = 0x7f130330;
  }
}

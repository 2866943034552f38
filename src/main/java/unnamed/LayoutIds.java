/*
 * Holds three int resource id constants, each assigned once in a static initializer.
 */
package unnamed;

/**
 * Resource ids.
 */
public final class LayoutIds {
  public static final int ID_PRIMARY;

  public static final int ID_SECONDARY;

  public static final int ID_TERTIARY;

  static {
    ID_PRIMARY = 0x7f06012a;
    ID_SECONDARY = 0x7f06012b;
    ID_TERTIARY = 0x7f06012c;
  }
}

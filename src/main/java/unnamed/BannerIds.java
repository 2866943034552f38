/*
 * Holds one integer resource identifier constant, named for a banner.
 */
package unnamed;

public final class BannerIds {
  public static final int bannerId = 2131099789;
}

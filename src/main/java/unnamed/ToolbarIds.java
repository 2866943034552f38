/*
 * Holds two integer identifier constants, named for a title and a subtitle.
 */
package unnamed;

public final class ToolbarIds {
  public static final int subtitleId = 2131362650;

  public static final int titleId = 2131362503;
}

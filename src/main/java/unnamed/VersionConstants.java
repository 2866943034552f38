package unnamed;

import android.os.Build;

/**
 * Evaluated once, when the interface is initialised.
 */
public interface VersionConstants {

  /**
   * True if {@link Build.VERSION#SDK_INT} is 27 or later.
   */
  boolean IS_API_27_OR_LATER = Build.VERSION.SDK_INT >= 27;

}

/*
 * Static trace entry points with empty bodies, so every call returns immediately without effect.
 */
package unnamed;

/** Trace hooks that do nothing. */
public final class Trace {

  public static void emit(String sectionName) {

  }

  public static void emitWithValues(
      String sectionName,
      Object first,
      Object second,
      Object third) {

  }

  public static void emitWithValue(
      String sectionName,
      Object value) {

  }

  public static void emitEmpty() {

  }
}

/*
 * Immutable holder of a clock and a map; the constructor rejects a null for either one. equals
 * accepts any mx2 and compares through its e() and h() accessors, so it can match other mx2
 * implementations with equal parts.
 */
package unnamed;

import java.util.Map;

final class pb extends mx2 {

  private final hu clock;
  private final Map<wg2, b> values;

  pb(hu clock, Map<wg2, b> values) {
    if (clock == null) {
      throw new NullPointerException("Null clock");
    }
    this.clock = clock;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
  }

  @Override
  hu e() {
    return clock;
  }

  @Override
  Map<wg2, b> h() {
    return values;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof mx2) {
      mx2 that = (mx2) o;
      return (this.clock.equals(that.e()))
           && (this.values.equals(that.h()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes clock and then values with the 1000003 multiplier, over the same two fields equals
    // compares, so equal objects hash equally.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= clock.hashCode();
    h$ *= 1000003;
    h$ ^= values.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "SchedulerConfig{"
        + "clock=" + clock + ", "
        + "values=" + values
        + "}";
  }

}

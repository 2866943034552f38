package unnamed;

/**
 * Holds values by index alongside track group mappings; comparisons ignore extra.
 */
public final class SignatureSet {

  /**
   * {@link Value}s by index. Entries may be null.
   */
  public final Value[] values;
  /**
   * The {@link TrackGroupArray} built from the given {@link TrackGroup}s.
   */
  public final TrackGroupArray mappings;
  /**
   * Extra information attached to this set. May be null.
   */
  public final Object extra;
  /**
   * Number of values.
   */
  public final int size;


  /**
   * @param values  {@link Value}s by index.
   * @param groups  {@link TrackGroup}s wrapped into {@link #mappings}.
   * @param metadata Extra information, may be null.
   */
  public SignatureSet(Value[] values, TrackGroup[] groups, Object metadata) {
    this.values = values;
    this.mappings = new TrackGroupArray(groups);
    this.extra = metadata;
    // size counts values, not mappings. matchesAll indexes values up to mappings.size, so values
    // needs at least that many entries.
    this.size = values.length;
  }

  /**
   * Returns whether {@code other} has as many mappings as this set and matches it at every index.
   * The extra information is not taken into account.
   *
   * @param other The other set.
   * @return Whether the two sets match.
   */
  public boolean matchesAll(SignatureSet other) {
    // A null set never matches. Only the mapping counts are compared up front.
    if (other == null || other.mappings.size != mappings.size) {
      return false;
    }
    for (int i = 0; i < mappings.size; i++) {
      if (!matchesAt(other, i)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns whether the value and the mapping at {@code index} equal those of {@code other}.
   *
   * @param other The other set.
   * @param index the index to compare.
   * @return Whether the two sets match at this index.
   */
  public boolean matchesAt(SignatureSet other, int index) {
    if (other == null) {
      return false;
    } else {
      // index must be in range for the values and mappings of both sets.
      return (Util.areEqual(values[index], other.values[index])
          && Util.areEqual(mappings.getFormat(index), other.mappings.getFormat(index)));
    }
  }

  /**
   * A null entry means there is no value at this index.
   */
  public boolean hasValue(int index) {
    return values[index] != null;
  }

}

package unnamed;

import java.security.MessageDigest;

/**
 * A keyed option with an optional default value and an {@link Updater} that writes the option
 * into a {@link MessageDigest}.
 *
 * @param <T> The type of the data this option will accept.
 */
public final class Option<T> {

  /**
   * One stateless instance is shared by every option that has no real updater, whatever its type.
   */
  private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
      // Do nothing.
    }
  };

  private final T value;
  private final Updater<T> updater;
  private final String key;
  /**
   * The UTF-8 key bytes are cached lazily. Volatile makes the array visible across threads once it
   * is set. A race only encodes the key twice, giving equal results.
   */
  private volatile byte[] keyBytes;

  private Option(String key, T value, Updater<T> updater) {
    // The key must be non-empty and the updater non-null. The default value may be null.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.updater = Preconditions.checkNotNull(updater);
  }

  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(CharsetConstants.UTF_8);
    }

    return keyBytes;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      // Equality and hashCode use only the key. Two options with the same key but different
      // defaults or updaters count as equal.
      return key.equals(other.key);
    }
    return false;
  }

  /**
   * Returns a new {@link Option} using the given {@code key}, {@code defaultValue} and
   * {@link Option.Updater}.
   *
   * <p>If the default value is always null use {@link #ofKey(String)}.
   *
   * @param key          A string unique to the configuration option.
   * @param defaultValue An object that will be used as the default value for this option.
   * @param updater      An {@link Option.Updater} implementation that will be given the key bytes
   *                     and a value (potentially null) that needs to be used to update the given
   *                     MessageDigest.
   * @param <T>          The type of the data that will be accepted by this option.
   */
  public static <T> Option<T> of(String key, T defaultValue, Updater<T> updater) {
    return new Option<>(key, defaultValue, updater);
  }

  @SuppressWarnings("unchecked")
  private static <T> Updater<T> emptyUpdater() {
    // The unchecked cast holds because the shared updater never reads its value.
    return (Updater<T>) EMPTY_UPDATER;
  }

  /**
   * Returns an option with the given key, no default value and an updater that does nothing.
   */
  public static <T> Option<T> ofKey(String key) {
    return new Option<>(key, null, Option.<T>emptyUpdater());
  }

  /**
   * Returns an option with the given key and default value and an updater that does nothing.
   *
   * @param key   The option key.
   * @param value T value
   * @param <T>   Option type
   * @return Option represented by <T> data type.
   */
  public static <T> Option<T> ofValue(String key, T value) {
    return new Option<T>(key, value, emptyUpdater());
  }

  /**
   * Returns {@code null} or a default value for the option if one was provided.
   */
  public T getValue() {
    return value;
  }

  /**
   * Updates the given MessageDigest with the given value.
   */
  public void update(T value, MessageDigest messageDigest) {
    // Passes the caller's value, not the default. A null value reaches the updater unchanged.
    updater.update(getKeyBytes(), value, messageDigest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + "'" + '}';
  }

  /**
   * Updates a {@link MessageDigest} with an option's key bytes and value.
   *
   * @param <T> The type of the value this Updater can update the given {@link MessageDigest}
   *            with.
   */
  public interface Updater<T> {

    /**
     * Updates the given {@link MessageDigest} with the given key bytes and value.
     *
     * @param keyBytes      The byte representation of the key for this option.
     * @param value         A possibly null Object of type T.
     * @param messageDigest The {@link MessageDigest} that needs to be updated.
     */
    void update(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}

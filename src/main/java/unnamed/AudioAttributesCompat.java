package unnamed;

import android.annotation.TargetApi;
import android.media.AudioAttributes;

/**
 * Holds audio attribute values and builds the matching {@link AudioAttributes}.
 */
public final class AudioAttributesCompat {

  /**
   * Builder for {@link AudioAttributesCompat} objects.
   */
  public static final class Builder {

    private int contentType;
    private int flags;
    private int usage;
    private int allowedCapturePolicy;

    /**
     * Creates a new builder for {@link AudioAttributesCompat}.
     *
     * <p>The content type starts at 0, usage at 1, capture policy at 1 and no flags are set.
     */
    public Builder() {
      contentType = 0;
      flags = 0;
      usage = 1;
      allowedCapturePolicy = 1;
    }

    /**
     * Creates a new {@link AudioAttributesCompat} instance from this builder's values.
     */
    public AudioAttributesCompat build() {
      return new AudioAttributesCompat(contentType, flags, usage, allowedCapturePolicy);
    }
  }

  /**
   * A default instance using default values for all attributes.
   */
  public static final AudioAttributesCompat DEFAULT = new AudioAttributesCompat.Builder().build();

  /**
   * See {@link AudioAttributes#getContentType()}.
   */
  public final int contentType;
  /**
   * See {@link AudioAttributes#getFlags()}.
   */
  public final int flags;
  /**
   * See {@link AudioAttributes#getUsage()}.
   */
  public final int usage;
  /**
   * See {@link AudioAttributes#getAllowedCapturePolicy()}.
   */
  public final int allowedCapturePolicy;

  /**
   * Built on the first toAudioAttributes call and reused after that. The source fields are final,
   * so it never goes stale.
   */
  private AudioAttributes audioAttributes;

  private AudioAttributesCompat(
          int contentType,
          int flags,
          int usage,
          int allowedCapturePolicy) {
    this.contentType = contentType;
    this.flags = flags;
    this.usage = usage;
    this.allowedCapturePolicy = allowedCapturePolicy;
  }

  /**
   * Needs API 21. The capture policy is applied only on API 29 and later, and older releases
   * ignore it.
   */
  @TargetApi(21)
  public AudioAttributes toAudioAttributes() {
    if (audioAttributes == null) {
      AudioAttributes.Builder builder =
          new AudioAttributes.Builder()
              .setContentType(contentType)
              .setFlags(flags)
              .setUsage(usage);
      // setAllowedCapturePolicy only exists from API 29, so it is guarded by the runtime SDK
      // level.
      if (ArrayUtil.sdkInt >= 29) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
      }
      audioAttributes = builder.build();
    }
    return audioAttributes;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes. The class is final, so this matches instanceof.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AudioAttributesCompat other = (AudioAttributesCompat) o;
    // Uses the same four fields as hashCode and leaves out the cached AudioAttributes.
    return contentType == other.contentType
        && flags == other.flags
        && usage == other.usage
        && allowedCapturePolicy == other.allowedCapturePolicy;
  }

  @Override
  public int hashCode() {
    // Combines the four fields that equals compares, using the usual 17/31 scheme.
    int result = 17;
    result = 31 * result + contentType;
    result = 31 * result + flags;
    result = 31 * result + usage;
    result = 31 * result + allowedCapturePolicy;
    return result;
  }
}

package unnamed;

/**
 * Theme attributes the settings hub reads: R.attr under another name.
 */
public final class ColorRes {
    // hub
    public static final int b = R.attr.descriptionArgument;

    private ColorRes() {
    }
}

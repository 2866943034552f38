/*
 * Holds one fixed integer resource id as a public constant.
 */
package unnamed;

public final class ResourceIdHolder {

    public static final int resId = 2131886138;
}

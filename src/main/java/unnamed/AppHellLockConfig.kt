/*
 * Returns fixed lock settings passed to the constructor; the element count limit defaults to 4.
 */
package unnamed

class AppHellLockConfig(
    private val hasAppHellLockPossibility: Boolean,
    private val maxElementsCount: Int = 4
) : AppHellLockSettings {
    override fun getMaxElementsCount(): Int = maxElementsCount

    override fun isAppHellLockPossible(): Boolean = hasAppHellLockPossibility
}

/*
 * Two queries: a maximum element count and whether AppHellLock is possible.
 */
package unnamed

interface AppHellLockSettings {
    fun getMaxElementsCount(): Int

    fun isAppHellLockPossible(): Boolean
}

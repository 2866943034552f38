/*
 * Builds a Version fixed at 1.6.10.
 */
package unnamed

object VersionHolder {

    @JvmStatic
    fun currentVersion(): Version {
        val major = 1
        val minor = 6
        val patch = 10
        return Version(major, minor, patch)
    }
}

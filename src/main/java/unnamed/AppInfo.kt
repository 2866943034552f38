/*
 * Holds a package name and an app name as one immutable value.
 */
package unnamed

data class AppInfo(
        val packageName: String,
        val appName: String
)

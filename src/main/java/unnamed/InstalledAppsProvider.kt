/*
 * Lists the installed apps that have a launch intent, as AppInfo pairs of package name and label,
 * and skips packages listed in SecureAppPackages. getItems wraps this package-manager query in a
 * Single that runs on the injected scheduler.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import io.reactivex.Scheduler
import io.reactivex.Single

class InstalledAppsProvider(private val context: Context,
          private val scheduler: Scheduler
): ItemsProvider{
    private fun queryInstalledApps() : List<AppInfo>{
        val pm = context.packageManager
        val installedApplications = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        val returnList: MutableList<AppInfo> = ArrayList<AppInfo>()

        for(info in installedApplications) {
            if(SecureAppPackages.packageNames.contains(info.packageName)) continue
            // Only apps with a launch intent are kept, which drops packages that cannot be opened
            // from a launcher.
            if (pm.getLaunchIntentForPackage(info.packageName) != null) {
                val appName = pm.getApplicationLabel(info).toString()
                returnList.add(AppInfo(info.packageName, appName))
            }
        }

        return  returnList
    }

    override fun getItems(): Single<List<AppInfo>>{
        return Single.fromCallable {  queryInstalledApps() }
            .subscribeOn(scheduler)
    }
}

/*
 * Contract to start and stop a component, launch it for a result, and report its target and
 * fallback classes.
 */
package unnamed

import android.app.Activity
import android.content.Context

interface ServiceNavigator {
  fun startService(context: Context)
  fun startForResult(activity: Activity, requestCode: Int)
  fun stopService(context: Context)
  fun getTargetClass(): Class<*>
  fun getFallbackClass(): Class<*>
}

/*
 * Checks that an Activity or Context can still be used, rejecting null, destroyed or finishing
 * activities.
 */
package app.helper

import android.app.Activity
import android.content.Context

object ActivityUtils {

    fun isAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isDestroyed && !activity.isFinishing
    }

    fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        } else if (context is Activity) {
            return isAlive(context)
        }
        // A non-null context that is not an Activity counts as alive.
        return true
    }

}

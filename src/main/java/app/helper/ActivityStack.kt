/*
 * Keeps an in-memory, process-wide list of Activity instances that callers register and
 * unregister, along with a foreground flag whose every change is logged. finishActivities walks
 * the list through an RxJava Observable and gathers each entry whose class is the given class or a
 * subclass. It finishes them only once the walk has completed. All callers share the one mutable
 * ArrayList, which getActivities hands out directly.
 */
package app.helper

import android.app.Activity
import logging.Logger
import io.reactivex.Observable

object ActivityStack {
    private val activities: ArrayList<Activity> = ArrayList()
    private var foreground = false
    var isForeground: Boolean
        get() = foreground
        set(value) {
            foreground = value
            Logger.info("Activities", "Set foreground: $value")
        }

    fun addActivity(activity: Activity?) {
        if (null != activity) {
            activities.add(activity)
            Logger.debug("Activities", String.format("add: %s, activity size: %d", activity.toString(), activities.size))
        }
    }

    fun hasActivities(): Boolean {
        return activities.isNotEmpty()
    }

    /**
     * Returns the live list itself, not a copy, so any change made through it changes the stack.
     */
    fun getActivities(): ArrayList<Activity> {
        return activities
    }

    fun removeActivity(activity: Activity?) {
        if (null != activity) {
            activities.remove(activity)
            Logger.debug("Activities", String.format("remove: %s, activity size: %d", activity.toString(), activities.size))
        }
    }

    fun getActivitiesObservable(): Observable<Activity> {
        return Observable.fromIterable(activities)
    }

    /**
     * With no scheduler, the subscription runs synchronously on the calling thread. Matches are
     * collected first and finished only in doOnComplete, so any removal that finishing triggers
     * does not happen while the list is being iterated.
     */
    fun finishActivities(clazz: Class<out Activity>) {
        val activitiesTemp = ArrayList<Activity>()
        getActivitiesObservable()
            .filter { activity -> clazz.isAssignableFrom(activity.javaClass) }
            .doOnNext { activity -> activitiesTemp.add(activity) }
            .doOnComplete { finishAll(activitiesTemp) }
            .subscribe()
    }

    private fun finishAll(activities: ArrayList<Activity>) {
        for (act in activities) {
            act.finish()
        }
    }
}

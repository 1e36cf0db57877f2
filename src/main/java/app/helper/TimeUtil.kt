/*
 * Formats durations and timestamps, and keeps a clock that can be aligned with a server time. Once
 * syncTime has run, currentTimeMillis derives the time from the stored offset and the monotonic
 * elapsedRealtime clock, so later changes to the device clock do not affect it. Before that, it
 * falls back to the system clock.
 */
package app.helper

import android.content.Context
import android.os.SystemClock
import com.torleren.redteago.R
import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtil {
    fun formatDuration(context: Context, endTime: Long, startTime: Long): String {
        val durationMillis = endTime - startTime

        val days = durationMillis / (24 * 60 * 60 * 1000)
        val hours = (durationMillis % (24 * 60 * 60 * 1000)) / (3600 * 1000)
        val minutes = (durationMillis % (3600 * 1000)) / (60 * 1000)

        var result: String
        when {
            // At most two units are shown, and the smaller one is dropped when it is zero: 1 day 1
            // hour 1 minute gives the day and the hour, and 1 day 0 hours 30 minutes gives only
            // the day.
            days > 0L -> {
                result = if (hours == 0L && minutes == 0L) {
                    context.resources.getQuantityString(R.plurals.text_time_day, days.toInt(), days)
                } else if (hours > 0L) {
                    context.resources.getQuantityString(R.plurals.text_time_day, days.toInt(), days) + " " + context.resources.getQuantityString(R.plurals.text_time_hour, hours.toInt(), hours)
                } else {
                    context.resources.getQuantityString(R.plurals.text_time_day, days.toInt(), days)
                }
            } hours > 0L -> {
                result = if (minutes > 0L) {
                    context.resources.getQuantityString(R.plurals.text_time_hour, hours.toInt(), hours) + " " + context.resources.getQuantityString(R.plurals.text_time_minute, minutes.toInt(), minutes)
                } else {
                    context.resources.getQuantityString(R.plurals.text_time_hour, hours.toInt(), hours)
                }
            } else -> {
                // Durations under a minute give zero minutes.
                result = context.resources.getQuantityString(R.plurals.text_time_minute, minutes.toInt(), minutes)
            }
        }
        return result
    }

    fun formatDateTime(timeMillis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault(Locale.Category.FORMAT)).format(timeMillis)
    }

    /*
        server timestamp to client timestamp
     */
    private var offsetMillis: Long = 0L
    private var timeSynced = false


    /**
     * Both clock methods lock TimeUtil itself, so a reader never sees the flag set before the
     * offset.
     */
    @Synchronized fun currentTimeMillis(): Long {
        return if (timeSynced) {
            offsetMillis + SystemClock.elapsedRealtime()
        } else {
            System.currentTimeMillis()
        }
    }

    @Synchronized fun syncTime(timestamp: Long): Long {
        // Syncing to 1,000,000 when elapsedRealtime is 400 stores 999,600, so at elapsedRealtime
        // 1,400 the clock reads 1,001,000.
        offsetMillis = timestamp - SystemClock.elapsedRealtime()
        timeSynced = true
        return timestamp
    }

}

/*
 * Formats dates and minute counts for display through string resources, and reduces a date to a
 * key naming its part of the UTC month.
 */
package app.core

import android.content.Context
import com.dalmedex.chefs.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

object DateFormatHelper {

    @JvmStatic
    fun formatCreatedAt(context: Context, date: Date): String = context.resources.getString(R.string.recipe_created_at_format).let { formatter ->
        SimpleDateFormat(formatter, Locale.getDefault()).format(date)
    }

    @JvmStatic
    fun periodHash(date: Date): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"))

        val dateStr = sdf.format(date)
        val day = dateStr.takeLast(2)
        // Days 1-6 give chunk 0 and days 7-12 give chunk 1. Day 31 gives (31-1)/6 = 5, which is
        // capped to 4, so days 25-31 share the last period; the key is the first eight characters
        // of the date plus this digit.
        val dayChunk = (Integer.parseInt(day) - 1) / 6
        val periodIndex = min(dayChunk, 4)
        val datePrefix = dateStr.take(8)
        return datePrefix + periodIndex.toString()
    }

    @JvmStatic
    fun formatDuration(context: Context, input: Int): String {
        // 135 minutes gives 2 hours and 15 minutes joined by a space. 45 or 0 gives only minutes,
        // and 120 gives only hours.
        val hours = input / 60
        val minutes = input % 60

        if (hours == 0) return context.getString(R.string.time_minutes_format, minutes)
        if (minutes == 0) return context.getString(R.string.time_hours_format, hours)

        val hoursText =
            context.getString(R.string.time_hours_format, hours)
        val minutesText =
            context.getString(R.string.time_minutes_format, minutes)

        return "$hoursText $minutesText"
    }

}

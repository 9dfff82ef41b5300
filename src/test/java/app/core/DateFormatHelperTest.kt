/*
 * Checks that formatDuration turns a minute count into hours and minutes, leaving out whichever
 * part is zero.
 */
package app.core

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DateFormatHelperTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun formatsRecipeTimeInHoursAndMinutes() {
        // 125 minutes is 2 whole hours (120) with 5 minutes left over.
        assertEquals("2 h 5 min", DateFormatHelper.formatDuration(context, 125))
        assertEquals("1 h", DateFormatHelper.formatDuration(context, 60))
        assertEquals("45 min", DateFormatHelper.formatDuration(context, 45))
    }
}

// Stand-in for Material's package-private UtcDates.getTodayCalendar, reached only from kind 12 of
// androidx.media3.transformer.n0_2.
package com.google.android.material.datepicker

import java.util.Calendar
import java.util.TimeZone

object G_2 {
    @JvmStatic
    fun f(): Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
}

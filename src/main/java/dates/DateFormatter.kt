package dates

import java.text.DateFormat
import java.util.Date

/** Date texts for gallery titles. */
object DateFormatter {
    /** The date alone, in the device locale's medium style. */
    @JvmStatic
    fun dateSimpleFormat(time: Long): String =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(time))
}

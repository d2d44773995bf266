// Stand-in for Material's package-private DateFormatTextWatcher error step (the text field, its
// date format and the error-clear step), reached only from kind 12 of n0_2.
package com.google.android.material.datepicker

import com.google.android.material.textfield.TextInputLayout
import java.text.DateFormat

open class h(@JvmField val a: TextInputLayout, @JvmField val c: DateFormat) {
    /** onInvalidDate hook. */
    open fun a() {}
}

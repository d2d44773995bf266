// Stand-in for Material's minified MaterialCalendar internals; reached only from kind 13 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package com.google.android.material.datepicker;

public enum q_2 {
    DAY,
    YEAR
}

// Stand-in for Material's minified MaterialCalendar internals; reached only from kind 13 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package com.google.android.material.datepicker;

public class r_2 {
    /** The calendar selector shown. */
    public q_2 l1 = q_2.DAY;

    public void Z0(q_2 selector) {
        this.l1 = selector;
    }
}

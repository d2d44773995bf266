// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser / com.fenvaro.promotion,
// absent from the repo and not to be had), with the members the app's gift code reads.
package net.fenvaro.android.xmlparser.activity;

import android.app.Activity;

/** Exit screen that offers gifts. */
public class ExitRateActivity extends Activity {
    /** The rating panel hidden when its exit animation ends. */
    public android.view.View C;
}

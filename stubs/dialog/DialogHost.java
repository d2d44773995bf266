// Stand-in for the internal host of a dialog-styled activity, reached from r_2 kind 23.
package dialog;

import android.app.Activity;

public class DialogHost {
    public Activity activity;
}

// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser / com.fenvaro.promotion,
// absent from the repo and not to be had), with the members the app's gift code reads.
package net.fenvaro.android.xmlparser.gift;

import android.app.Activity;

import net.fenvaro.android.xmlparser.feedback.GiftAdapter;

/** Screen listing the gifts. */
public class GiftListActivity extends Activity {
    public GiftAdapter giftAdapter;
}

// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser, absent from the repo and
// not to be had): the gift screen the app opens by class. With no promotion server it has no gifts
// to list, so it closes at once.
package net.fenvaro.android.xmlparser.gift;

import android.app.Activity;
import android.os.Bundle;

public class GiftWithGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

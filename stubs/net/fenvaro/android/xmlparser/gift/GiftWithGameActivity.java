// Stand-in for the maker's promotion library (net.fenvaro.android.xmlparser, absent from the repo and
// not to be had): the gift screen the app opens by class. It shows the app's gift grid (app.gift.GiftFragment).
package net.fenvaro.android.xmlparser.gift;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.gift.GiftFragment;

public class GiftWithGameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(android.R.id.list_container);
        setContentView(content);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.list_container, new GiftFragment()).commit();
        }
    }
}

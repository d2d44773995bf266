// Stand-in for the androidx.core font callback reached from r_2 kind 27.
package font;

import android.graphics.Typeface;

public interface FontCallback {
    void onTypefaceLoaded(Typeface typeface);
}

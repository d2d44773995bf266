// Stand-in for the guide screen's page list; only unreached kinds of app.media3.SwitchingCallback
// read it.
package com.fenvaro.camera.makeup.app;

import java.util.ArrayList;
import java.util.List;

public final class GuidePageActivity {
    public static List<Object> pages = new ArrayList<>();
}

// Stand-in for AppCompat's ActivityRecreator lifecycle callback (androidx.core, not public).
package compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityCallback implements Application.ActivityLifecycleCallbacks {
    public Object activity;

    public ActivityCallback() {
    }

    public ActivityCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every callback here is empty, whereas androidx.core's version records when the held activity
     * starts or is destroyed.
     */
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}

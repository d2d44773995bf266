package app.host;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * Implementations hand out their SavedStateRegistry through getFragmentHost().
 */
public interface FragmentHost extends LifecycleOwner {

    SavedStateRegistry getFragmentHost();
}

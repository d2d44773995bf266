package app.host;

import androidx.lifecycle.z_2;

/**
 * Implementations hand out their HostRegistry through getFragmentHost().
 */
public interface FragmentHost extends z_2 {

    HostRegistry getFragmentHost();
}

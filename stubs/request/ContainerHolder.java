// Stand-in for the GMS holder of a dynamic view's container, reached from r_2 kind 19.
package request;

import android.view.ViewGroup;

public class ContainerHolder {
    public ViewGroup container;
}

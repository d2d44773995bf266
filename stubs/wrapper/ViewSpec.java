// Stand-in for the GMS dynamic-view spec reached from r_2 kind 19.
package wrapper;

public class ViewSpec {
    public Object view;
}

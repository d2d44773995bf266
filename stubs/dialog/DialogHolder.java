// Stand-in for the internal holder of a dialog host, reached from r_2 kind 23.
package dialog;

public class DialogHolder {
    public Object host;
}

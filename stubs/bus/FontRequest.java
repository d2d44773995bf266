// Stand-in for the androidx.core font-callback holder reached from r_2 kind 27.
package bus;

public class FontRequest {
    public Object callback;
}

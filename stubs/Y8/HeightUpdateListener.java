// Stand-in for a library internal reached only from AbstractBridge kinds nothing in the app constructs.
package Y8;

public class HeightUpdateListener {
    public HeightUpdateListener() {
    }
}

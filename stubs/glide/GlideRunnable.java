// Stand-in for Glide's package-private GlideExecutor thread factory, reached from r_2 kind 25.
package glide;

public class GlideRunnable {
    public boolean strictMode;
}

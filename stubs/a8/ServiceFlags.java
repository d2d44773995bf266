// Stand-in for Play services' loader flags; no Play services here.
package a8;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceFlags {
    public static final AtomicBoolean flag = new AtomicBoolean(false);
}

// Stand-in for greenrobot EventBus's package-private PendingPost; the async poster is r_2 kind 14.
package bus;

public final class PendingPost {
    public Object event;
    public Object subscription;
}

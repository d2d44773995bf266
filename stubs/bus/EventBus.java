// Stand-in for greenrobot EventBus's package-private invokeSubscriber; the async poster is r_2 kind 14.
package bus;

public class EventBus {
    public void invokeSubscriber(PendingPost post) {
    }
}

// Stand-in for greenrobot EventBus's package-private PendingPostQueue; the async poster is r_2 kind 14.
package bus;

import java.util.ArrayDeque;

public final class PendingPostQueue {
    private final ArrayDeque<PendingPost> posts = new ArrayDeque<>();

    public synchronized void enqueue(PendingPost post) {
        posts.add(post);
    }

    public synchronized PendingPost poll() {
        return posts.poll();
    }
}

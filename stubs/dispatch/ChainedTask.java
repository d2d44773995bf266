// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

/** A listener registered on a task: {@link #owner} is its lock or chain, {@link #next} what it calls. */
public class ChainedTask {
    public final Object owner;
    public final Object next;

    public ChainedTask(Object owner, Object next) {
        this.owner = owner;
        this.next = next;
    }

    public void onFailure(Exception e) {
    }

    public void onCanceled() {
    }
}

// Stand-in for a library internal reached only from kinds of app.gift.CallbackAdapter / EventDispatcher
// that nothing in the app constructs.
package dispatch;

public class TaggedRunnable implements Runnable {
    public TaggedRunnable(int kind, Object owner, Object value) {
    }

    @Override
    public void run() {
    }
}

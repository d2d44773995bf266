// Stand-in for a library internal reached only from kinds of app.gift.CallbackAdapter / EventDispatcher
// that nothing in the app constructs.
package tasks;

public class PendingResult {
    /** The finished result this pending result holds. */
    public Object result;

    /** A pending result that is already complete with the given value. */
    public static PendingResult forResult(Object result) {
        PendingResult pending = new PendingResult();
        pending.result = result;
        return pending;
    }
}

// Stand-in for a library internal reached only from kinds of app.gift.CallbackAdapter / EventDispatcher
// that nothing in the app constructs.
package tasks;

public interface ResultTransformer {
    PendingResult transform(Object from);
}

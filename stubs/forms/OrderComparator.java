// Stand-in for the consent SDK's info-update success listener (no consent SDK here); only
// unreached kinds of app.media3.SwitchingCallback implement it.
package forms;

public interface OrderComparator {
    void onSuccess();
}

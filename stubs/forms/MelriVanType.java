// Stand-in for the consent SDK's form error listener (no consent SDK here); only unreached kinds
// of app.media3.SwitchingCallback implement it.
package forms;

public interface MelriVanType {
    void onFormError(consent.FormError error);
}

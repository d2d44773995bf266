// Stand-in for the pin-pad library (PinLockView), not served; reached only from kinds 11 and 12 of the merged app.collage.ClickActionListener, which nothing in the app constructs.
package app.pinpad;

public class ButtonHolder {
    public final PadAdapter adapter = new PadAdapter();
}

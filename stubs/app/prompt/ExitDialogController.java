// Stand-in: reached only from a kind of the merged app.collage.ClickActionListener that nothing in the app constructs.
package app.prompt;

import android.app.Activity;

public class ExitDialogController {
    public int state;
    public Activity activity;
}

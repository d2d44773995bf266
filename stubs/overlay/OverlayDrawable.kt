// Stand-in for a drawable shown in a view overlay (a slider's value label);
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package overlay

import android.graphics.drawable.ColorDrawable

open class OverlayDrawable : ColorDrawable()

// Stand-in for the view binding of another screen's preview layout;
// reached only from a kind of the merged app.sticker.ui.ProgressRunnable that nothing in the app
// constructs.
package databinding

import android.view.View

class PreviewLayoutBinding(@JvmField val previewCenterLayout: View)

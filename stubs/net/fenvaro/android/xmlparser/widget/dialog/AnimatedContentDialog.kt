// Stand-in for a dialog of another app screen that animates its content in;
// reached only from kinds of the merged app.sticker.ui.TaggedAnimatorListener, which nothing in
// the app constructs.
package net.fenvaro.android.xmlparser.widget.dialog

import android.view.View

class AnimatedContentDialog(@JvmField val contentView: View, @JvmField val placeholderView: View)

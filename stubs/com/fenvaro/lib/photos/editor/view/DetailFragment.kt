// Stand-in for an editor panel of the tool strip (EditorToolViewHolder action 16) and of
// EditorHandler's pending panel 10. The strip's items (JsonLiteralSerializer) are built nowhere in
// this app and the editor activity never requests panel 10, so no running code shows it; the panel
// shows nothing.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

open class DetailFragment : Fragment()

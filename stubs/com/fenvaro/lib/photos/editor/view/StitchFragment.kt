// Stand-in for an editor panel of the tool strip (EditorToolViewHolder actions 17, 18 and 23). The
// strip's items (JsonLiteralSerializer) are built nowhere in this app, so these actions are never
// taken; the panel shows nothing.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

open class StitchFragment : Fragment()

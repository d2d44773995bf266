// Stand-in for an editor panel of the tool strip (EditorToolViewHolder actions 17, 18 and 23). The
// editor's tool strips (PhotoEditorActivity.toolsOf) hold no item for these actions, so they are
// never taken; the panel shows nothing.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

open class ArtworkFragment : Fragment()

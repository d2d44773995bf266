// Stand-in for an editor panel of the tool strip (EditorToolViewHolder action 16) and of
// EditorHandler's pending panel 10. The editor's tool strips (PhotoEditorActivity.toolsOf) hold no
// item for action 16 and the editor activity never requests panel 10, so no running code shows
// it; the panel shows nothing.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment

open class DetailFragment : Fragment()

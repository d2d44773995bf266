// Stand-in for the editor's material list screen: only kind 2 of the merged
// app.sticker.ui.ChangeObserver reads it, and nothing in the app constructs this screen.
package com.fenvaro.lib.photos.editor.view

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class MaterialListFragment : Fragment(), CoroutineScope {
    @JvmField var mDispatcher: CoroutineContext = Dispatchers.IO
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main
}

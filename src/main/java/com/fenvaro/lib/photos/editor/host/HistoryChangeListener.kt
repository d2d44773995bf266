package com.fenvaro.lib.photos.editor.host

/** Told when the editor's edit history changes (a stroke added, undone or redone). */
interface HistoryChangeListener {
    fun onHistoryChanged()
}

package com.fenvaro.lib.photos.editor.view

/** Holds the layouts panel it was made for; the panel keeps one as its options callback. */
class ListenerBridge(@JvmField val fragment: LayoutsFragment)

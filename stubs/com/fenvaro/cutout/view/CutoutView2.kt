// Stand-in for the cutout library's cutout view: only kind 4 of the merged
// app.sticker.ui.EditorAsyncTask, which nothing in the app constructs, uses it.
package com.fenvaro.cutout.view

import android.content.Context

class CutoutView2(context: Context) : BaseCutoutView2(context)

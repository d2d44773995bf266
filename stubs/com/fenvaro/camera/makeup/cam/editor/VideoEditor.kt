// Stand-in for the video editor screen (player, progress slider, export state); reached only from app.dispatch4.TaskDispatcher kinds 5 and 6, which nothing in the app constructs.
package com.fenvaro.camera.makeup.cam.editor

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.media3.ui.PlayerView
import com.google.android.material.slider.Slider
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow

class VideoEditor(context: Context) {
    class Binding(context: Context) {
        @JvmField val playerView = PlayerView(context)
        @JvmField val progressSlider = Slider(context)
        @JvmField val positionText = TextView(context)
    }

    /** The export job: d(item) is the item's status, 2 when it is done. */
    class Transformer {
        fun d(item: Td.s_2): Int = 0
    }

    class State {
        val currentIndex = MutableStateFlow(0)
    }

    val viewBinding = Binding(context)
    val handler = Handler(Looper.getMainLooper())
    val timeLocale: Locale = Locale.getDefault()
    var transformer: Transformer? = null
    val viewModel: Lazy<State> = lazy { State() }
}

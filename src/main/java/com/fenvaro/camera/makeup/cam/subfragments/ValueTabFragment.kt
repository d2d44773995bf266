package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenvaro.camera.makeup.commonui.viewmodel.CameraViewModel
import com.fenvaro.camera.makeup.sdk.MakeupController
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * A camera tab of beauty values (BeautyFragment, ShapeFragment): the value titles as scrollable
 * tabs and one slider (0..100 for 0..1) for the selected value. The view model is the camera
 * screen's (the parent fragment's) beauty view model; its state of the values is what the slider
 * shows, so the screen's reset button (which reads the controller back into it) moves the slider.
 */
abstract class ValueTabFragment<P : Any> : Fragment() {
    val viewModel: CameraViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val controller: MakeupController
        get() = viewModel.faceRepository.controller

    /** The tab's values in list order: the controller's key, the title, the value in the parameters. */
    abstract val items: List<Triple<String, Int, (P) -> Double>>

    /** The view model's state of these values. */
    abstract val state: MutableStateFlow<P>

    /** A copy of the controller's values now. */
    abstract fun read(): P

    /** Sends [value] of [key] to the controller. */
    abstract fun send(key: String, value: Double)

    fun item(key: String, title: Int, value: (P) -> Double) = Triple(key, title, value)

    /** Position of the selected value in [items]. */
    var selected = 0

    lateinit var tabLayout: TabLayout
    lateinit var seekBar: SeekBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TabLayout(context).also { it.tabMode = TabLayout.MODE_SCROLLABLE; tabLayout = it })
            addView(SeekBar(context).also { it.max = 100; seekBar = it })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A look may have changed the values since the state was last written.
        state.value = read()
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                selected = tab.position
                show(state.value)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        for (item in items) tabLayout.addTab(tabLayout.newTab().setText(item.second))
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    send(items[selected].first, progress / 100.0)
                    state.value = read()
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) = Unit
            override fun onStopTrackingTouch(bar: SeekBar) = Unit
        })
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                state.collect { show(it) }
            }
        }
    }

    fun show(params: P) {
        seekBar.progress = (items[selected].third(params) * 100).roundToInt()
    }
}

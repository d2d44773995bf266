package com.fenvaro.camera.makeup.cam.subfragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.beauty2.MakeupAddEvent
import app.filter2.MakeupBean
import app.filter2.MakeupClassBean
import app.makeup.ui.MakeupAdapter
import app.makeup.ui.MakeupListener
import app.makeup.ui.MakeupPagerAdapter
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.commonui.widget.CenterLayoutManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

/**
 * The camera's Makeup tab (TAB_FRAGMENTS 1): one tab and pager page per makeup class; and a page of
 * that pager for the makeup class [classKey] (null for the tab itself), listing the class's makeups.
 */
class MakeupFragment() : Fragment(), MakeupListener {
    constructor(classKey: String?) : this() {
        arguments = Bundle().apply { putString("classKey", classKey) }
    }

    /** Kept in the arguments, so a page that the fragment manager rebuilds keeps its class. */
    val classKey: String? get() = arguments?.getString("classKey")

    /** The camera screen's look view model: the tab's parent, a page's grandparent. */
    val makeupViewModel: MakeupViewModel by viewModels(ownerProducer = {
        if (classKey == null) requireParentFragment() else requireParentFragment().requireParentFragment()
    })

    /** The tab's class tabs and pager (null on a page). */
    var tabLayout: TabLayout? = null
    var pager: ViewPager2? = null

    /** A page's list of makeups (null on the tab). */
    var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        if (classKey != null) {
            return RecyclerView(context).apply {
                layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL)
                recyclerView = this
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TabLayout(context).also { tabLayout = it })
            addView(ViewPager2(context).also { it.id = View.generateViewId(); pager = it })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (classKey != null) {
            val makeupClass = makeupViewModel.makeupClasses.value.firstOrNull { it.key == classKey } ?: return
            val adapter = MakeupAdapter(requireContext())
            adapter.state = makeupClass
            adapter.listener = this
            adapter.selectedPosition = makeupClass.bean?.let { makeupClass.makeupBeans.indexOf(it) } ?: -1
            recyclerView!!.adapter = adapter
            adapter.submitList(makeupClass.makeupBeans)
            return
        }
        val adapter = MakeupPagerAdapter(this)
        pager!!.adapter = adapter
        TabLayoutMediator(tabLayout!!, pager!!) { tab, position ->
            tab.text = (adapter.getItem(position) as MakeupClassBean).name
        }.attach()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                makeupViewModel.makeupClasses.collect { adapter.differ.submitList(it) }
            }
        }
    }

    override fun onItemSelected(state: MakeupClassBean?, bean: MakeupBean) = onMakeupChanged(state, bean)

    /**
     * A makeup was chosen: its values go to the SDK's makeup model; an "off" makeup (enabled)
     * clears its keys there instead.
     */
    override fun onMakeupChanged(state: MakeupClassBean?, bean: MakeupBean) {
        makeupViewModel.faceRepository.controller.getModelHelper()
            .applyActionMode(MakeupAddEvent(LinkedHashMap(bean.values), bean.enabled, bean.key, bean.classKey))
    }
}

/*
 * Drives the photo editor's layout panel, which switches among four layout kinds (poster, collage,
 * free and splicing) picked in onCreate from the host activity's edit mode. onViewCreated reads
 * the arguments and builds three horizontal lists: type tabs, a function row and a centre list. It
 * then observes two LayoutViewModel streams, which fill splicingItems with free templates and
 * galleryItems with splicing LayoutNodes, and calls showLayoutContent(true). showLayoutContent
 * sets which containers are visible, then either replaces the child content fragment (poster,
 * collage) or gives the centre list a different adapter (free, splicing). onClick handles the shop
 * and background buttons and taps on list rows, and a shop result comes back through
 * onActivityResult. setLayoutMode puts a filter, adjust or sticker child into fragmentLayout,
 * first saving the work of the page being left.
 */
package com.fenvaro.lib.photos.editor.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.LayoutTabAdapter
import app.editor2.EditorUiHelper
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.widget.CoroutineScopeHolder
import com.fenvaro.lib.photos.stickershop.activity.SplicingShopActivity
import com.google.android.gms.internal.measurement.y1_2
import app.coroutine.BlockingUtil
import kotlinx.coroutines.CoroutineScope
import app.editor.cutout.CutoutAdapter
import androidx.lifecycle.ViewModelProvider
import host.EditMode
import host.EditorHost
import app.layout2.LayoutNode
import request.GlideRequest
import kotlin.coroutines.CoroutineContext
import settings.EditorSettings
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.layout.LayoutViewModel
import app.editor2.EditorResultObserver
import splicing.SplicingData

import java.util.ArrayList

/**
 *  名称：LayoutsFragment
 *  描述：拼图布局编辑面板
 */
class LayoutsFragment : Fragment() , View.OnClickListener , CoroutineScope {


    override fun onResume() {
        super.onResume()
    }

    //获取宿主
    var layoutHost: EditorHost? = null
    /**
     * Set in onCreate from the host activity. Every use in this class is null-checked, so without
     * that host the panel only changes its own views and never calls back into the editor.
     */
    var editorCallback: EditorUiHelper? = null

    //动画管理
    var animator: ValueAnimator? = null

    //当前事务
    var transaction: FragmentTransaction? = null

    //本地数据
    var imageSize = 0
    /**
     * Read from the arguments and passed unchanged to PosterLayoutFragment.
     */
    var newMultiple = false
    /**
     * Poster selection path sent to PosterLayoutFragment. Switching to poster with refresh false
     * resets it to the first splicing asset for imageSize.
     */
    var selectPath: String? = null
    /**
     * Poster selection position, also sent to FreeFragment. It is reset to 0 when switching to
     * poster.
     */
    var layoutSelectPosition = 0
    var groupName: String? = null
    /**
     * Path of the chosen splicing layout. It is sent to the shop and replaced by the path the shop
     * returns.
     */
    var selectedPath: String? = null
    /**
     * Index into galleryItems of the chosen splicing layout. onActivityResult sets it to -1 when
     * the returned path matches no item.
     */
    var selectedIndex = 0
    var immersiveStatusBar = false

    //国内版本
    var domestic = false

    //初始化加载
    var initialLoad = true

    //UI控件
    var categoryFxFragment: FilterPanelFragment? = null
    var categoryFragment: AdjustmentFragment? = null
    /**
     * Assigned in onViewCreated. Reading any of these views earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topRecycler: RecyclerView
    lateinit var bottomRecycler: RecyclerView
    lateinit var centerRecycler: RecyclerView
    lateinit var shopLayout: LinearLayoutCompat
    lateinit var backgroundLayout: LinearLayoutCompat
    lateinit var layoutsMain: LinearLayoutCompat
    lateinit var contentLayout: FrameLayout
    lateinit var centerLayout: LinearLayoutCompat
    lateinit var fragmentLayout: FrameLayout

    //适配器
    var topAdapter: LayoutTabAdapter? = null
    /**
     * Function row adapter. onViewCreated fills it with bottomIds and sets this fragment as its
     * extra.
     */
    var bottomAdapter: CategoryAdapter? = null
    var centerAdapter: CutoutAdapter? = null
    /**
     * Used only in splicing mode. showLayoutContent sets it on centerRecycler in place of
     * centerAdapter.
     */
    var splicingAdapter: CategoryAdapter? = null//拼接

    //协程
    val editorState: CoroutineScopeHolder = BlockingUtil.newScope()

    /**
     * Filled from topIconIds in onViewCreated. showLayoutContent checks tab number layoutType, so
     * the order of these entries is tied to the LAYOUT_ constants.
     */
    val topIds = ArrayList<Int>()
    val topIconIds = intArrayOf(
        2132017736,
        2132017668,
        2132017698,
        2132018048
    )

    /**
     * Filled from bottomIconIds and copied into bottomAdapter's list.
     */
    val bottomIds = ArrayList<Int>()
    val bottomIconIds = intArrayOf(
        2132017711,
        2132017700,
        2132017365,
        2132017773
    )

    /**
     * One of the LAYOUT_ constants, set in onCreate. It stays 0 (poster) when the edit mode
     * matches none of the four.
     */
    var layoutType = 0

    /**
     * Set by setLayoutMode to the _PAGE value of the mode just shown.
     */
    @JvmField var layoutPage = 0
    /**
     * The mode last passed to setLayoutMode. The next call reads it to decide which child's
     * changes to save before switching.
     */
    var currentPage = 0

    //拼贴模式默认选中的布局位置
    val defaultCollageIndex = 3

    //拼接数据集合
    val splicingItems = ArrayList<Any>()
    var placeholder: EditorSettings = EditorSettings(null)

    //拼接布局数据集合
    val galleryItems = ArrayList<Any>()

    /**
     * onActivityResult acts only on this request code, and only together with RESULT_OK.
     */
    val shopRequestCode = 33

    val optionsCallback = ListenerBridge(this)


    /**
     * Coroutines launched on this fragment as a CoroutineScope run in editorState's context.
     */
    override val coroutineContext: CoroutineContext
        get() = editorState.coroutineContext


    /**
     * Without arguments, every argument field keeps its default, so imageSize stays 0 and the
     * asset paths built below use 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null) {
            imageSize = args.getInt("imageSize")///图片数量
            newMultiple = args.getBoolean("isNewMultiple")//是否创建多张图片
            selectPath = args.getString("key_select_path")//选择的路径
            layoutSelectPosition = args.getInt("layoutSelectPosition")//选择的布局位置
            immersiveStatusBar = args.getBoolean("isImmersiveStatusBar")//沉浸式状态栏
            domestic = args.getBoolean("key_is_domestic")//国内版本
        }



        /*************编辑器/拼接**************/
        topRecycler = view.findViewById(R.id.topRecyclerView)         // 顶部布局类型项
        bottomRecycler = view.findViewById(R.id.bottomRecyclerView)   // 底部操作功能项
        centerRecycler = view.findViewById(R.id.centerRecyclerView)   // 自由/拼接布局项
        shopLayout = view.findViewById(R.id.shopLayout)               // 商店跳转项
        backgroundLayout = view.findViewById(R.id.backgroundLayout)   // 自由填充模式-背景项
        layoutsMain = view.findViewById(R.id.layoutsMain)             // layout容器
        contentLayout = view.findViewById(R.id.contentLayout)         // 布局子页面容器
        centerLayout = view.findViewById(R.id.centerLayout)
        fragmentLayout = view.findViewById(R.id.fragmentLayout)       // 更多功能容器


        // Only these two buttons are registered here. Each adapter below gets this fragment as its
        // item listener, so list row taps also reach onClick.
        shopLayout.setOnClickListener(this)
        backgroundLayout.setOnClickListener(this)

        //创建RequestManager
        val requestManager = Glide.with(this)
        //创建RequestBuilder
        val requestBuilder = requestManager
            .`as`(Drawable::class.java)
            .apply(GlideRequest.create())


        requireActivity()
        // Orientation 0 is RecyclerView's HORIZONTAL, so the list scrolls sideways and is not
        // reversed.
        val linearLayoutManager1 = LinearLayoutManager(requireActivity(), 0, false)
        topRecycler.layoutManager = linearLayoutManager1
        // True only for poster with a single image. layoutType is already set because onCreate
        // runs before onViewCreated.
        val isContentLayout = layoutType == 0 && imageSize == 1
        val context = requireContext()
        topAdapter = LayoutTabAdapter(context, !isContentLayout)
        topRecycler.adapter = topAdapter
        topAdapter?.itemClickListener = this


        requireActivity()
        val linearLayoutManager2 = LinearLayoutManager(requireActivity(), 0, false)
        bottomRecycler.layoutManager = linearLayoutManager2
        val context2 = requireContext()
        bottomAdapter = CategoryAdapter(context2, 4)
        bottomRecycler.adapter = bottomAdapter
        bottomAdapter?.extra = this


        requireActivity()
        val linearLayoutManager3 = LinearLayoutManager(requireActivity(), 0, false)
        centerRecycler.layoutManager = linearLayoutManager3
        val context3 = requireContext()
        centerAdapter = CutoutAdapter(2)
        // Row 0 starts checked in both the free and splicing lists.
        val currentImageIndex = 0
        centerAdapter?.checkPosition = currentImageIndex
        centerAdapter?.lastCheckPosition = currentImageIndex
        centerAdapter?.inflater = LayoutInflater.from(context3)
        val windowManager = context3.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // A Drawable Glide builder with GlideRequest.create() options, which the free list uses to
        // load its thumbnails.
        centerAdapter?.requestBuilder = requestBuilder//Load image into Center Adapter
        centerRecycler.adapter = centerAdapter
        centerAdapter?.itemClickListener = this

        val context4 = requireContext()
        // The list starts as a copy of whatever splicingItems holds now. The loadSplicingLayouts
        // observer below later clears it and fills it with galleryItems.
        splicingAdapter = CategoryAdapter(6)
        val list = ArrayList<Any>()
        splicingAdapter?.items = list
        splicingAdapter?.checkPosition = currentImageIndex
        splicingAdapter?.lastCheckPosition = currentImageIndex
        splicingAdapter?.inflater = LayoutInflater.from(context4)
        splicingItems.let {
            list.clear()
            list.addAll(it)
            splicingAdapter?.notifyDataSetChanged()
        }
        // Pixel sizes come from dimension resources: the radius rounds the thumbnail corners and
        // override makes Glide decode at width by height.
        val radius = context4.resources.getDimensionPixelOffset(2131165506)
        splicingAdapter?.radius = radius
        val height = context4.resources.getDimensionPixelOffset(2131165504)
        val width = context4.resources.getDimensionPixelOffset(2131165505)
        // MultiTransformation applies its transformations in order, so the thumbnail is
        // centre-cropped first and then corner-rounded.
        val options = GlideRequest().transform(MultiTransformation(
            CenterCrop(),
            RoundedCorners(radius)
        ),true)
        // One drawable serves as both placeholder and error image. The adapter receives the whole
        // builder through extra.
        val builder = Glide.with(context4)
            .`as`(Drawable::class.java)
            .error(2131755499)
            .placeholder(2131755499)
            .override(width, height)
            .apply(options)
        splicingAdapter?.extra = builder



        // Each run of onViewCreated appends the icon ids, then the adapter's list is cleared and
        // refilled from topIds.
        for (i in topIconIds) {
            topIds.add(i)
        }
        topAdapter?.let {
            // The adapter's list must already exist; a null list throws here.
            val items = it.items!!
            items.clear()
            items.addAll(topIds)
            it.notifyDataSetChanged()
        }
        for (i in bottomIconIds) {
            bottomIds.add(i)
        }
        bottomAdapter?.let {
            // The function row's list is cast to a mutable list of Any? so it can be refilled.
            val items = it.items as ArrayList<Any?>?
            items!!.clear()
            items.addAll(bottomIds)
            it.notifyDataSetChanged()
        }


        // The key is built the same way ViewModelProvider.get(Class) builds its default key, so
        // the same store and key give both lookups one LayoutViewModel instance.
        val generalFactory = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val layoutViewModel1 = generalFactory.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" +
                (LayoutViewModel::class.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")),
            LayoutViewModel::class)
        // Each emission (EditorSettings of SplicingData) replaces splicingItems completely and
        // never appends to it; the free list shows them.
        layoutViewModel1.loadFreeLayouts(imageSize).observe(getViewLifecycleOwner()
        ) { newLayouts ->
            splicingItems.clear()
            // Each emission must be an EditorSettings with no null values; anything else throws
            // here.
            val layouts = newLayouts as EditorSettings
            for (i in 0 until layouts.size()) splicingItems.add(layouts.valueAt(i)!!)
            // Free rows are tagged with their position, and onClick indexes splicingItems by that
            // tag. The centre list therefore has to hold splicingItems in the same order.
            centerAdapter?.items?.apply { clear(); addAll(splicingItems) }
            centerAdapter?.notifyDataSetChanged()
        }

        val generalFactory2 = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        val layoutViewModel2 = generalFactory2.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" +
                (LayoutViewModel::class.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")),
            LayoutViewModel::class)
        // selectImage and onActivityResult index and cast galleryItems, so each emitted template
        // (EditorSettings of Layout2) becomes a LayoutNode with its bundled splicing image, and the
        // splicing list shows them. Each emission replaces the list.
        layoutViewModel2.loadSplicingLayouts(imageSize).observe(getViewLifecycleOwner()
        ) { splicingLayouts ->
            galleryItems.clear()
            // Each emission must be an EditorSettings whose values are Layout2.
            val layouts = splicingLayouts as EditorSettings
            for (i in 0 until layouts.size()) {
                galleryItems.add(LayoutNode().apply {
                    layout = layouts.valueAt(i) as app.layout2.Layout2
                    // Inside apply, label and content belong to the new LayoutNode, while
                    // layout.label is the label of the template just assigned.
                    label = "file:///android_asset/editor_splicing/layouts2/" + layout.label
                    content = model.SplicingItem(i.toLong(), "splicing", "splicing_${imageSize}_${i + 1}")
                    // Example: imageSize 3 and i 0 give the name splicing_3_1 and a path ending
                    // splicingCollage3/highRes/splicing_3_1.webp. onActivityResult matches shop
                    // results against this path.
                    content.localPath = "file:///android_asset/editor_splicings/splicingCollage$imageSize/highRes/splicing_${imageSize}_${i + 1}.webp"
                })
            }
            (splicingAdapter?.items as ArrayList<Any>?)?.apply { clear(); addAll(galleryItems) }
            // Only the list contents change here; the checked row is left as it was.
            splicingAdapter?.notifyDataSetChanged()
        }

        // 根据当前 layoutType 显示对应的内容
        showLayoutContent(true)
    }


    /**
     * 显示或隐藏布局面板的平移动画。
     *
     * @param animatorSets 动画时长（毫秒）；显示时为 0 则直接复位，不播放动画。
     * @param flag true 表示显示，false 表示隐藏。
     */
    fun animateLayouts(animatorSets: Int, flag: Boolean) {
        // A running slide stops first; its end listener is dropped so a cancelled hide does not
        // set the container GONE (or show the top bar) after this call.
        animator?.let { it.removeAllListeners(); it.cancel() }

        //显示布局动画
        if (flag) {


            // Showing makes the container visible before sliding, so the panel is seen as it moves
            // in.
            editorCallback?.apply {
                activity.layoutsContainer.visibility = View.VISIBLE
            }

            // The height is read at call time. If layoutsMain has not been laid out yet, it is 0
            // and the slide covers no distance.
            val height = layoutsMain!!.height
            if (animatorSets == 0) {
                layoutsMain!!.translationY = 0f
            } else {
                // Example: height 600 and duration 300 move translationY from 600 to 0 over 300
                // ms, sliding the panel up into place.
                animator = ValueAnimator.ofFloat(1.0f * height, 0.0f)
                animator!!.setDuration(animatorSets.toLong())
                animator!!.addUpdateListener { animation: ValueAnimator ->
                    layoutsMain!!.translationY = (animation.animatedValue as Float)
                }
                animator!!.start()
            }
        }
        //隐藏布局动画
        else {
            // Hiding slides from 0 down by the panel's height. The container stays visible until
            // the end listener below runs.
            animator = ValueAnimator.ofFloat(0.0f, 1.0f * layoutsMain!!.height)
            animator!!.setDuration(animatorSets.toLong())
            animator!!.addUpdateListener { animation: ValueAnimator ->
                layoutsMain!!.translationY = (animation.animatedValue as Float)
            }
            // This listener runs only when the hide slide ends. A later call removes it before
            // cancelling, so an interrupted hide never sets the container GONE.
            animator!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    editorCallback?.apply {
                        activity.layoutsContainer.visibility = View.GONE
                        // The top bar that the Layout tool hid as it toggled the panel (toggleBottomBar) is back.
                        activity.topPanel.visibility = View.VISIBLE
                    }
                }
            })
            animator!!.start()
        }
    }



    /**
     *
     * 设置布局模式，调整界面布局并加载对应的功能界面
     * 根据传入的模式值，动态加载各种不同的功能界面，并隐藏或显示特定的 UI 控件
     *
     * 模式说明：
     * 0: 默认布局 - 从其他模式返回
     * 1: 滤镜调整 - 加载分类滤镜片段
     * 2: 图像调整 - 加载调整片段
     * 3: 贴纸模式 - 加载多贴纸片段
     *
     */
    fun setLayoutMode(mode: Int) {



        // Before switching, the page being left saves its work: a filter page applies its changes
        // and an adjust page pushes history. Normal and sticker pages save nothing.
        val previousPage = currentPage
        if (previousPage != NORMAL_PAGE) {
            if (previousPage == FX_PAGE) {
                if (categoryFxFragment != null) {
                    categoryFxFragment!!.applyChanges(true)
                }
            } else if (previousPage == ADJUST_PAGE) {
                if (categoryFragment != null) {
                    categoryFragment!!.pushHistory()
                }
            }
        }
        // Normal mode restores the same visibility as showLayoutContent for the current type but
        // does not reload the content fragment.
        if (mode == NORMAL) {
            //0：布局默认编辑模式
            layoutPage = NORMAL
            fragmentLayout!!.visibility = View.GONE
            topRecycler!!.visibility = View.VISIBLE
            if (layoutType == LAYOUT_JOINT) {
                // A poster with a single image has no type tabs.
                if (imageSize == 1) {
                    topRecycler!!.visibility = View.GONE
                }
                shopLayout!!.visibility = View.GONE
                backgroundLayout!!.visibility = View.GONE
                contentLayout!!.visibility = View.VISIBLE
                centerLayout!!.visibility = View.GONE
            } else if (layoutType == LAYOUT_COLLAGE) {
                shopLayout!!.visibility = View.GONE
                backgroundLayout!!.visibility = View.GONE
                contentLayout!!.visibility = View.VISIBLE
                centerLayout!!.visibility = View.GONE
            } else if (layoutType == LAYOUT_FREE) {
                shopLayout!!.visibility = View.GONE
                backgroundLayout!!.visibility = View.VISIBLE
                contentLayout!!.visibility = View.GONE
                centerLayout!!.visibility = View.VISIBLE
            } else if (layoutType == LAYOUT_SPLICING) {
                shopLayout!!.visibility = View.VISIBLE
                backgroundLayout!!.visibility = View.GONE
                contentLayout!!.visibility = View.GONE
                centerLayout!!.visibility = View.VISIBLE
            }
        } else if (mode == FX) {
            //1: 滤镜
            layoutPage = FX_PAGE
            fragmentLayout!!.visibility = View.VISIBLE
            topRecycler!!.visibility = View.GONE
            centerLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.GONE
            // Each entry builds a new FilterPanelFragment and replaces the container, so an
            // earlier panel's state is not kept. commitAllowingStateLoss commits even after state
            // is saved, and the transaction can then be lost if state is restored.
            transaction = getChildFragmentManager().beginTransaction()
            categoryFxFragment = FilterPanelFragment()
            categoryFxFragment!!.setArguments(Bundle())
            transaction!!.replace(R.id.fragmentLayout, categoryFxFragment!!, "CategoryFxFragment")
            transaction!!.commitAllowingStateLoss()
        } else if (mode == ADJUST_OPTION) {
            //2: 图像调整
            layoutPage = ADJUST_PAGE
            fragmentLayout!!.visibility = View.VISIBLE
            topRecycler!!.visibility = View.GONE
            centerLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.GONE
            transaction = getChildFragmentManager().beginTransaction()
            // A new AdjustmentFragment is built on each entry. Its history is pushed when
            // setLayoutMode is next called.
            categoryFragment = AdjustmentFragment()
            categoryFragment!!.setArguments(Bundle())
            transaction!!.replace(R.id.fragmentLayout, categoryFragment!!, "CategoryFxFragment")
            transaction!!.commitAllowingStateLoss()
        } else if (mode == STICKER) {

            //3: 贴纸
            layoutPage = STICKER_PAGE
            fragmentLayout!!.visibility = View.VISIBLE
            topRecycler!!.visibility = View.GONE
            centerLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.GONE
            // If the fragment manager throws IllegalStateException, it is logged and the
            // visibility changes above stay in place.
            try {
                transaction = getChildFragmentManager().beginTransaction()
                val consumerFragment = StickerFragment()
                val bundle = Bundle()
                consumerFragment.setArguments(bundle)
                transaction!!.replace(R.id.fragmentLayout, consumerFragment, "MultipleStickerFragment")
                transaction!!.commitAllowingStateLoss()
            } catch (e: IllegalStateException) {
                Log.e("LayoutsFragment", "error  =" + e.message)
            }
        }

        // currentPage keeps the mode value but is compared with the _PAGE constants. This works
        // because each mode constant equals its page constant.
        currentPage = mode
    }



    /**
     * 按当前布局类型切换显示的控件并加载对应内容。
     *
     * @param refresh 为 false 时通知宿主布局类型已切换（海报模式下同时重置选中的布局）。
     */
    fun showLayoutContent(refresh: Boolean) {

        // A transaction is begun for every type, but only the poster and collage branches add a
        // fragment to it and commit it.
        transaction = getChildFragmentManager().beginTransaction()

        if (layoutType == LAYOUT_JOINT) {
            if (imageSize == 1) {
                topRecycler!!.visibility = View.GONE
            }
            shopLayout!!.visibility = View.GONE
            backgroundLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.VISIBLE
            centerLayout!!.visibility = View.GONE
            // On a real type change, the host is told "poster" and the poster selection goes back
            // to the first template. For example, imageSize 2 gives splicing_2_1.webp at position
            // 0.
            if (!refresh) {
                if (editorCallback != null) {
                    editorCallback?.onLayoutTypeChanged("poster")
                }
                selectPath = "file:///android_asset/editor_splicings/splicingCollage$imageSize/highRes/splicing_${imageSize}_1.webp"
                layoutSelectPosition = 0
            }
            // The poster child gets the current selection and mode flags. layoutInitLoad is true
            // only on the first poster load after this fragment is created.
            val platform = PosterLayoutFragment()
            val bundle = Bundle()
            bundle.putInt("posterImageSize", imageSize)
            bundle.putBoolean("isNewMultiple", newMultiple)
            bundle.putString("key_select_path", selectPath)
            bundle.putInt("layoutSelectPosition", layoutSelectPosition)
            bundle.putBoolean("key_is_domestic", domestic)
            bundle.putBoolean("layoutInitLoad", initialLoad)
            platform.setArguments(bundle)
            transaction?.replace(R.id.contentLayout, platform, "CategoryPosterCoverFragment")
            transaction?.commitAllowingStateLoss()

            // Cleared after the first poster load, so later poster loads pass layoutInitLoad
            // false.
            if (initialLoad) {
                initialLoad = false
            }
        } else if (layoutType == LAYOUT_COLLAGE) {
            shopLayout!!.visibility = View.GONE
            backgroundLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.VISIBLE
            centerLayout!!.visibility = View.GONE
            if (!refresh) {
                if (editorCallback != null) {
                    editorCallback?.onLayoutTypeChanged("collage")
                }
            }
            // The collage child always starts at defaultCollageIndex, whatever was chosen before.
            val multiple = MultipleCollageFragment()
            val bundle = Bundle()
            bundle.putInt("imageSize", imageSize)
            bundle.putInt("layoutSelectPosition", defaultCollageIndex)
            multiple.setArguments(bundle)
            transaction?.replace(R.id.contentLayout, multiple, "MultipleCollageFragment")
            transaction?.commitAllowingStateLoss()
        } else if (layoutType == LAYOUT_FREE) {
            shopLayout!!.visibility = View.GONE
            backgroundLayout!!.visibility = View.VISIBLE
            contentLayout!!.visibility = View.GONE
            centerLayout!!.visibility = View.VISIBLE
            if (!refresh) {
                if (editorCallback != null) {
                    editorCallback?.onLayoutTypeChanged("free")
                }
            }
            // The centre list gets the free adapter back, because splicing mode puts its own
            // adapter on the same list.
            centerRecycler!!.adapter = centerAdapter
            centerAdapter?.itemClickListener = this
            // Row 0 becomes checked, and both row 0 and the row in lastCheckPosition are redrawn
            // so the old check mark clears.
            centerAdapter?.apply {
                checkPosition = 0
                notifyItemChanged(0)
                notifyItemChanged(lastCheckPosition)
            }
        } else if (layoutType == LAYOUT_SPLICING) {
            shopLayout!!.visibility = View.VISIBLE
            backgroundLayout!!.visibility = View.GONE
            contentLayout!!.visibility = View.GONE
            centerLayout!!.visibility = View.VISIBLE
            if (!refresh) {
                if (editorCallback != null) {
                    editorCallback?.onLayoutTypeChanged("splicing")
                }
            }
            // Splicing reuses the centre list with splicingAdapter and keeps whatever row it last
            // checked.
            centerRecycler!!.adapter = splicingAdapter
            splicingAdapter?.itemClickListener = this
        }
        // The tab at index layoutType becomes checked. For example, a check of 1 and layoutType 2
        // set last to 1 and check to 2, then redraw rows 2 and 1.
        topAdapter?.apply {
            lastCheckPosition = checkPosition
            checkPosition = layoutType
            notifyItemChanged(layoutType)
            notifyItemChanged(lastCheckPosition)
        }
    }


    /**
     * 选中拼接布局并应用到编辑器中。
     *
     * @param index 布局在列表中的位置，越界时不做处理。
     */
    fun selectImage(index: Int) {

        // An index outside galleryItems does nothing at all.
        if (index in 0..<galleryItems.size) {
            selectedIndex = index

            // galleryItems holds only LayoutNodes built by the splicing observer, so both casts
            // rely on that list.
            val path: String = (galleryItems[index] as LayoutNode).content.localPath
            val a1 = (galleryItems[index] as LayoutNode).layout
            selectedPath = path
            if (editorCallback != null) {
                // Applies the chosen template and its image path to the editor activity. This call
                // passes true, while the shop result path in onActivityResult passes false.
                PhotoEditorActivity.applySplicingLayout(editorCallback!!.activity, a1, path, index, true)
            }
            // Moves the check mark: the old row is recorded, the new one set, and both redrawn.
            splicingAdapter?.let {
                it.lastCheckPosition = it.checkPosition
                it.checkPosition = index
                it.notifyItemChanged(index)
                it.notifyItemChanged(it.lastCheckPosition)

            }
            if (selectedIndex != -1 && selectedIndex < galleryItems.size) {
                centerRecycler!!.smoothScrollToPosition(selectedIndex)
            }
        }
    }




    /**
     * Handles three sources: the shop button, the background button, and free list rows tagged
     * with their position.
     */
    override fun onClick(v: View) {
        val viewId = v.id
        if (viewId == R.id.shopLayout) {
            // The shop reacts only in splicing mode, the only mode that shows its button.
            if (layoutType == LAYOUT_SPLICING) {
                //open store
                if (getActivity() != null) {
                    val intent = Intent(getActivity(), SplicingShopActivity::class.java)
                    intent.putExtra("selectPosition", selectedIndex)
                    intent.putExtra("groupName", groupName)
                    intent.putExtra("selectPath", selectedPath)
                    intent.putExtra("isImmersiveStatusBar", immersiveStatusBar)
                    intent.putExtra("key_shop_style_type", y1_2.c)
                    // Opens the shop with the current selection. Its reply arrives in
                    // onActivityResult under shopRequestCode.
                    startActivityForResult(intent, shopRequestCode, null)
                    requireActivity().overridePendingTransition(2130772011, 2130772008)
                }
            }
        } else if (viewId == R.id.backgroundLayout) {
            //set background
            if (layoutType == LAYOUT_FREE) {
                // The background button acts only in free mode, and only when the editor callback
                // exists.
                if (editorCallback != null) {
                    val activity = editorCallback!!.activity
                        activity.apply {
                            // Any fragment the activity is showing is hidden before FreeFragment
                            // is shown.
                            if ( ( currentFragment != null)) {
                                hideCurrentFragment(false)
                            }
                            val freeBackgroundFragment = FreeFragment()
                            // Without freeState on the activity, FreeFragment is shown with no
                            // arguments at all.
                            if (freeState != null) {
                                val bundle = Bundle()
                                //网络图片背景
                                bundle.putInt("freeBgPosition", freeState.bgPosition)
                                //颜色背景
                                bundle.putInt("freeColorPosition", freeState.colorPosition)
                                bundle.putString("freePath", freeState.path)
                                bundle.putBoolean("isShowColor", freeState.isShowColor)
                                bundle.putBoolean("isCustomImage", freeState.isCustomImage)
                                bundle.putInt("layoutSelectPosition", layoutSelectPosition)
                                bundle.putInt("freeRadius", freeState.radius)
                                bundle.putBoolean("isCustomColor", freeState.isCustomColor)
                                bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar)

                                // The colour point is optional. When it is absent, moveX, moveY
                                // and hue are not put in the bundle.
                                freeState.colorPoint?.let { freeColor->
                                    bundle.putFloat("moveX", freeColor.moveX)
                                    bundle.putFloat("moveY", freeColor.moveY)
                                    bundle.putFloat("hue", freeColor.hue)
                                }

                                freeBackgroundFragment.setArguments(bundle)
                            }
                            showFragment(freeBackgroundFragment)
                        }
                }
            }
        } else if (layoutType == LAYOUT_FREE && v.tag is Int) {
            // A tapped free template (a row of the free list, tagged with its position) lays the
            // pictures out in it: the editor's free layer takes it, or one is made from it in place
            // of the collage, the splicing pictures or the poster, as the free mode makes it from its first template,
            // on the canvas's starting square (the splicing page and the poster changed it).
            val activity = editorCallback?.activity ?: return
            // The row tag is a position in splicingItems. A tag past its end throws, and every
            // item must be a SplicingData.
            val template = splicingItems[v.tag as Int] as SplicingData
            // An existing free layer just takes the new template. Otherwise the layout layers are
            // removed and the square ratio, Free mode and strip are set before the observer builds
            // the free layer.
            if (activity.freeEffectLayer != null) {
                activity.freeEffectLayer.applySplicingData(template)
            } else {
                PhotoEditorActivity.removeLayoutLayers(activity)
                activity.editorView.setRadio(1f)
                activity.editMode = EditMode.Free
                activity.setStrip(EditMode.Free)
                EditorResultObserver(activity, 4).onChanged(EditorSettings(null).apply { put(0, template) })
            }
        }
    }

    /**
     * Only a successful reply to the shop request is handled; all others go only to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == shopRequestCode) {
            // A successful shop reply is expected to carry an Intent; a null one throws here.
            val splicingPath = data!!.getStringExtra("splicingPath")
            val selectPath = data.getStringExtra("selectPath")
            // splicingPath wins. selectPath is used only when splicingPath is empty, and if both
            // are empty, selectedPath keeps its old value.
            if (!TextUtils.isEmpty(splicingPath)) {
                selectedPath = splicingPath
            }
            if (TextUtils.isEmpty(splicingPath) && !TextUtils.isEmpty(selectPath)) {
                selectedPath = selectPath
            }
            val targetPath = selectedPath
            // A linear search by localPath for the target. It stays -1 when the target is empty or
            // no item matches.
            var curPosition = -1
            for (i in 0 until galleryItems.size) {
                val baseItem = (galleryItems[i] as LayoutNode).content
                val curPath = baseItem.localPath
                if (!TextUtils.isEmpty(targetPath) && targetPath == curPath) {
                    curPosition = i
                    break
                }
            }
            // Nothing happens when the match is the row already selected. Example: selectedIndex 2
            // and a path matching item 4 move the check from 2 to 4, apply the layout and scroll
            // to 4.
            if (curPosition != selectedIndex) {
                selectedIndex = curPosition
                // With no match, selectedIndex becomes -1 but the adapter's check mark stays where
                // it was.
                if (selectedIndex != -1) {
                    splicingAdapter?.let {
                        it.lastCheckPosition = it.checkPosition
                        it.checkPosition = curPosition
                        it.notifyItemChanged(curPosition)
                        it.notifyItemChanged(it.lastCheckPosition)
                    }
                    if (selectedIndex < galleryItems.size) {
                        val a1 = (galleryItems[selectedIndex] as LayoutNode).layout
                        // Only a returned splicingPath applies the layout. A bare selectPath only
                        // moves the check mark and scrolls.
                        if (!TextUtils.isEmpty(splicingPath)) {
                            if (editorCallback != null) {
                                PhotoEditorActivity.applySplicingLayout(editorCallback!!.activity, a1, splicingPath, selectedIndex, false)
                            }
                        }
                    }
                }
                if (selectedIndex != -1 && selectedIndex < galleryItems.size) {
                    centerRecycler!!.smoothScrollToPosition(selectedIndex)
                }
            }
        }
    }


    /**
     * Reads the editor callback and the current edit mode from the host activity.
     *
     * @param savedInstanceState The saved instance state of the fragment, if available.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layoutHost stays null unless the activity is an EditorHost, and then none of the setup
        // below runs.
        val hostEven = getActivity()
        if (hostEven is EditorHost) {
            layoutHost = hostEven
        }

        //获取初始化EditorHost
        layoutHost?.let { host ->
            val activity1 = host as PhotoEditorActivity
            editorCallback = activity1.editorCallback
            // Poster, Collage, Free and Splicing map to 0 to 3, the same values as the LAYOUT_
            // constants. Any other mode gives -1, which leaves layoutType unchanged.
            val mode = when (activity1.editMode) {
                EditMode.Poster -> 0
                EditMode.Collage -> 1
                EditMode.Free -> 2
                EditMode.Splicing -> 3
                else -> -1
            }

            layoutType = when (mode) {
                0 -> LAYOUT_JOINT
                1 -> LAYOUT_COLLAGE
                2 -> LAYOUT_FREE
                3 -> LAYOUT_SPLICING
                else -> layoutType
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558586, container, false)
    }



    /**
     * LAYOUT_ values double as tab positions and type codes. Mode and _PAGE constants share the
     * values 0 to 3, which setLayoutMode relies on when it stores a mode in currentPage.
     */
    companion object {

        //编辑模式
        private const val LAYOUT_JOINT = 0
        private const val LAYOUT_COLLAGE = 1
        private const val LAYOUT_FREE = 2
        private const val LAYOUT_SPLICING = 3

        /************编辑状态**********************/
        private const val NORMAL = 0
        private const val FX = 1
        private const val ADJUST_OPTION = 2
        private const val STICKER = 3

        private const val NORMAL_PAGE = 0
        private const val FX_PAGE = 1
        private const val ADJUST_PAGE = 2
        private const val STICKER_PAGE = 3


    }

}

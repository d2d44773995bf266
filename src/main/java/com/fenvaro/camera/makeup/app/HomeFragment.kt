/*
 * Wires the home screen's taps and lists once its view exists, and receives picked images by two
 * routes. The first route is the ActivityResultLaunchers, which are declared as field initializers
 * so they are registered before the fragment starts, as registerForActivityResult requires. The
 * second is the older onActivityResult, which branches on request codes 115 to 123 and sends
 * images to the photo editor or to an AI effect. Lists are filled by coroutines bound to
 * viewLifecycleOwner, so they stop when the view is destroyed.
 */
package com.fenvaro.camera.makeup.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HotTemplateAdapter
import adapters.StickerListAdapter
import app.makeup.ui.EffectAdapter
import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.photos.gallery.data.bean.MediaItem
import selection.EglCore
import com.fenvaro.camera.makeup.app.callbacks.AppCallback
import com.fenvaro.camera.makeup.app.callbacks.UiCallback
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.media.cv.ai.set.AiEffectWork
import effects.AiEffectType
import feature.AiFeature
import kotlinx.coroutines.launch
import kotlin.reflect.KProperty

/**
 * The home screen, the start of the navigation graph: camera, photo edit, collage, the AI styles,
 * hot templates and stickers. Picked images go to the editor or to the AI effect's wait screen.
 */
class HomeFragment : ComponentFragment(0) {

    /**
     * This must be assigned before its first read; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inAppBillingAndAdsManager: InAppBillingAndAdsManager

    /**
     * The same rule applies here, and uiCallback depends on it too.
     */
    lateinit var appCallback: AppCallback

    /**
     * This is not a separate object but the same AppCallback seen through its interface, so
     * reading it before appCallback is set throws.
     */
    val uiCallback: UiCallback get() = appCallback

    /**
     * The view model is created lazily on first access and scoped to this fragment, so it outlives
     * configuration changes.
     */
    val viewModel: HomeViewModel by viewModels()

    /** The picker that a sticker tap opens; its images go to the editor. */
    val mediaPickerRequester: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) result.data?.let { openEditor(it) }
        }

    /** The look list's groups. */
    val makeupViewModel: MakeupViewModel by viewModels()

    /** The picker of the makeup entry: the picked photo opens in the makeup editor. */
    val makeupPhotoRequester: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val photo = result.data?.getParcelableArrayListExtra<MediaItem>("args-items")?.firstOrNull()?.path
            // Both conditions are required: a cancelled picker can return no data, and only the
            // first picked item's path is used. Without a path, nothing happens.
            if (result.resultCode == Activity.RESULT_OK && photo != null) {
                // The editor destination receives the file path under the argument "image_path".
                findNavController().navigate(R.id.action_home_to_editor, Bundle().apply { putString("image_path", photo) })
            }
        }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The camera action is built with a null argument.
        view.findViewById<View>(R.id.home_camera).setOnClickListener {
            findNavController().navigate(ActionHome2Camera(null))
        }
        // Six looks in a row from a random place; a tapped look opens the camera with it (BaseSelectAdapter kind 0).
        val lookAdapter = EffectAdapter(ViewHelper(0, this), EglCore())
        // The rows here and below scroll horizontally.
        view.findViewById<RecyclerView>(R.id.home_looks).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = lookAdapter
        }
        // Each emission of the groups replaces the whole look list, and collection ends with the
        // view.
        viewLifecycleOwner.lifecycleScope.launch {
            makeupViewModel.makeupState.collect { groups ->
                val looks = groups.flatMap { it.lookList }
                // Looks are flattened across all groups before sampling, so any group's look can
                // be picked.
                lookAdapter.submitList(looks.sampleSubList(looks.size.toLong()))
            }
        }
        // Null extras mean the picker receives no "args-select-bundle".
        view.findViewById<View>(R.id.home_makeup).setOnClickListener { uiCallback.openMediaPicker(requireActivity(), makeupPhotoRequester, null) }
        view.findViewById<View>(R.id.home_edit).setOnClickListener { HomeFragmentAction(this, 8).invoke() }
        view.findViewById<View>(R.id.home_collage).setOnClickListener { HomeFragmentAction(this, 0).invoke() }
        // This navigates straight to a destination id rather than through an action.
        view.findViewById<View>(R.id.home_vip).setOnClickListener { findNavController().navigate(R.id.vipOffersFragment) }
        val features = view.findViewById<LinearLayout>(R.id.home_ai_features)
        // One button is added per AiFeature, in declaration order. Its label comes from the mapped
        // effect's strRes, and a tap runs the home action with that feature's kind from
        // AiStyleSwitchMap.
        for (feature in AiFeature.values()) {
            val button = Button(requireContext())
            button.setText(effectOf(feature).strRes)
            button.setOnClickListener { HomeFragmentAction(this, AiStyleSwitchMap.`$SwitchMap$feature$AiFeature`[feature.ordinal]).invoke() }
            features.addView(button)
        }
        val hotTemplateAdapter = HotTemplateAdapter(this)
        view.findViewById<RecyclerView>(R.id.home_hot_templates).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = hotTemplateAdapter
        }
        val stickerListAdapter = StickerListAdapter(this)
        view.findViewById<RecyclerView>(R.id.home_stickers).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = stickerListAdapter
        }
        // The two lists load in separate coroutines, so a slow query for one does not hold back
        // the other; both are cancelled with the view.
        viewLifecycleOwner.lifecycleScope.launch { collectHotTemplates(this@HomeFragment, hotTemplateAdapter) }
        viewLifecycleOwner.lifecycleScope.launch { collectStickerList(this@HomeFragment, stickerListAdapter) }
    }

    /**
     * This is the older result route. A non-OK result, or a result without data, is ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            // Both 115 and 116 open the photo editor with the selected URIs.
            115, 116 -> openEditor(data)
            in 117..123 -> {
                // An absent or empty URI list ends handling silently; only the first URI is used.
                val uri = selectedUris(data)?.firstOrNull() ?: return
                // The request codes follow HomeFragmentAction: kind k of AiStyleSwitchMap asks with its own code.
                val kind = intArrayOf(1, 2, 5, 6, 7, 3, 4)[requestCode - 117]
                // This is the reverse lookup from kind to feature. For example, requestCode 119
                // gives index 2 and kind 5, and the feature whose switch-map entry is 5 is chosen;
                // first() throws if no entry matches.
                val feature = AiFeature.values().first { AiStyleSwitchMap.`$SwitchMap$feature$AiFeature`[it.ordinal] == kind }
                startEffect(effectOf(feature), uri)
            }
        }
    }

    /**
     * Returns null when the result has no "key-select-uris" extra.
     */
    private fun selectedUris(data: Intent): ArrayList<Uri>? = data.getParcelableArrayListExtra("key-select-uris")

    private fun openEditor(data: Intent) {
        val uris = selectedUris(data)
        // Null or empty selections open nothing.
        if (uris.isNullOrEmpty()) return
        val intent = Intent(requireContext(), PhotoEditorActivity::class.java)
        // The list is forwarded under the same key that the picker used.
        intent.putParcelableArrayListExtra("key-select-uris", uris)
        startActivity(intent)
    }

    /**
     * The chosen effect runs on the one picked image URI.
     */
    private fun startEffect(effect: AiEffectType, uri: Uri) = AiEffectWork.start(requireContext(), effect, uri)

    /**
     * The when is exhaustive with no else branch, so a new AiFeature constant will not compile
     * until it is mapped here.
     */
    private fun effectOf(feature: AiFeature): AiEffectType = when (feature) {
        AiFeature.THREE_D_CARTOON -> AiEffectType.THREE_D
        AiFeature.HAND_DRAWN -> AiEffectType.HAND_DRAW
        AiFeature.SKETCH -> AiEffectType.SKETCH
        AiFeature.AI_SKETCH -> AiEffectType.SUPER_RESOLUTION
        AiFeature.ART_STYLE -> AiEffectType.ART
        AiFeature.COLORIZE -> AiEffectType.CARTOON
        AiFeature.FACE_STUDIO -> AiEffectType.FACE
    }

    companion object {
        /** The delegated properties, read by the home actions before they run. */
        @JvmField
        val properties: Array<KProperty<*>> = arrayOf(HomeFragment::viewModel)
    }
}

/*
 * Reads three string arguments, namely the effect type name, the source Uri and the result file
 * path, and loads the source and the result into two zoomable image views. The compare button gets
 * a touch listener built from the whole binding rather than a click listener. Saving starts only
 * when a result path was given: the file goes to CoreConstants.saveImage together with a
 * FunctionDispatcher bound to this fragment. host is the activity only when it implements
 * MelriVanPreviewHost.
 */
package app.melrivan

import databinding.AiEffectPreviewBinding
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.adapters.FunctionDispatcher
import com.fenvaro.camera.makeup.cam.widget.BeforeAfterTouchListener
import com.fenvaro.camera.makeup.core.CoreConstants
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import androidx.viewbinding.ViewBindings
import com.fenvaro.camera.makeup.R
import effects.AiEffectPreviewHost as MelriVanPreviewHost
import effects.AiEffectType as MelriVanType
import java.io.File

/**
 * Shows the original and the processed image with a before/after compare control; saving writes
 * the result and then opens the saved-result screen.
 */
class MelriVanPreviewFragment : Fragment(), View.OnClickListener {
    /**
     * Set in onCreateView only after every required view is found; otherwise that method throws
     * before anything reads it.
     */
    private lateinit var viewBinding: AiEffectPreviewBinding
    private var host: MelriVanPreviewHost? = null

    /**
     * Kept from arguments because onClick needs it later; it is null when key_result_path was not
     * passed, and then the save button does nothing.
     */
    private var resultPath:String? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Host stays null when the activity does not implement MelriVanPreviewHost; saving still
        // writes the file but triggers no navigation.
        if(context is MelriVanPreviewHost)host = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // missingId moves ahead before each lookup so the exception names the first absent view:
        // if compareButton and originalImage exist but resultImage does not, the message names
        // resultImage. previewToolbar is checked but not bound.
        val view = inflater.inflate(R.layout.ai_effect_preview, container, false)
        var missingId = R.id.compareButton
        val compareButton = ViewBindings.findChildViewById<View>(view, R.id.compareButton) as AppCompatImageView?
        if (compareButton != null) {
            missingId = R.id.originalImage
            val originalImage = ViewBindings.findChildViewById<View>(view, R.id.originalImage) as SubsamplingScaleImageView?
            if (originalImage != null) {
                missingId = R.id.resultImage
                val resultImage = ViewBindings.findChildViewById<View>(view, R.id.resultImage) as SubsamplingScaleImageView?
                if (resultImage != null) {
                    missingId = R.id.previewToolbar
                    if (ViewBindings.findChildViewById<View>(view, R.id.previewToolbar) as Toolbar? != null) {
                        missingId = R.id.backButton
                        val backButton = ViewBindings.findChildViewById<View>(view, R.id.backButton) as AppCompatImageView?
                        if (backButton != null) {
                            missingId = R.id.saveButton
                            val saveButton = ViewBindings.findChildViewById<View>(view, R.id.saveButton) as AppCompatImageView?
                            if (saveButton != null) {
                                missingId = R.id.titleText
                                val titleText = ViewBindings.findChildViewById<View>(view, R.id.titleText) as AppCompatTextView?
                                if (titleText != null) {
                                    val layout = view as ConstraintLayout
                                    viewBinding = AiEffectPreviewBinding(
                                        layout, compareButton, originalImage, resultImage,
                                        backButton, saveButton, titleText
                                    )
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (viewBinding.backButton as AppCompatImageView).setOnClickListener(this)
        (viewBinding.saveButton as AppCompatImageView).setOnClickListener(this)
        // Attached as a touch listener, not a click listener, so it receives both the press and
        // the release on the compare button.
        val listener = BeforeAfterTouchListener(viewBinding, 6)
        (viewBinding.compareButton as AppCompatImageView).setOnTouchListener(listener)
        // requireArguments throws IllegalStateException when the fragment was created without
        // arguments.
        requireArguments().let {
            val effectTypeName = it.getString("key_ai_effect_type")
            // A missing type name leaves the title as laid out; a name that is not an MelriVanType
            // constant makes valueOf throw IllegalArgumentException.
            effectTypeName?.let { name -> MelriVanType.valueOf(name) }?.let { effectType ->
                (viewBinding.titleText as AppCompatTextView).setText(effectType.strRes)
            }
            val currentUri = it.getString("key_current_uri")
            // Both image views get the same maxScale of 6, set whether or not an image was loaded.
            Uri.parse(currentUri)?.let { uri->
                ImageSource.uri(uri)?.let { imageSource ->
                    (viewBinding.originalImage as SubsamplingScaleImageView).setImage(imageSource)
                }
            }
            (viewBinding.originalImage as SubsamplingScaleImageView).maxScale = 6f

            resultPath = it.getString("key_result_path")
            resultPath?.let {result ->
                ImageSource.uri(result)?.run {
                    (viewBinding.resultImage as SubsamplingScaleImageView).setImage(this)
                }
            }
            (viewBinding.resultImage as SubsamplingScaleImageView).maxScale = 6f
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            val id = v.id
            // Back finishes the activity without saving.
            if (id == R.id.backButton) {
                requireActivity().finish()
            } else if (id == R.id.saveButton) {
                // With no result path the tap is ignored; requireContext throws if the fragment is
                // detached at the time of the tap.
                resultPath?.let {
                    val contentResolver = requireContext().contentResolver
                    // The result screen opens only from saveImage's callback (kind 9, with the
                    // saved image's Uri), not right after the call.
                    CoreConstants.saveImage(contentResolver, File(it), FunctionDispatcher(this, 9))
                }
            }
        }
    }
}

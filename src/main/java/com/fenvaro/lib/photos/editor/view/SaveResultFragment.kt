/*
 * Shows the result after an image is saved: a preview, a percentage ring, a banner ad, and buttons
 * to close, go back to the editor, share or zoom. onCreate takes the host and its save listener
 * from the activity. onViewCreated binds the views, applies the theme and loads the banner, and
 * onDestroyView destroys the banner on the same container. savedUri is the state shared by the
 * share, zoom, edit and delete paths, and loaded, set by showSavedImage, blocks the zoom. When the
 * zoom screen returns selected URIs, a new multi-select picker starts and this activity finishes.
 */
package com.fenvaro.lib.photos.editor.view

import ads.AdsManagerProvider
import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.R
import com.fenvaro.lib.photos.editor.activity.ZoomImageActivity
import com.fenvaro.lib.photos.editor.widget.CircleProgressBar
import com.google.android.gms.internal.measurement.y1_2
import app.editor2.EditorActionListener
import app.editor2.PosterPickerBuilder
import host.EditorHost
import host.EditorTheme
import startup.StartupHolder
import java.io.File

public open class SaveResultFragment : Fragment(), View.OnClickListener {
    var previewImage: AppCompatImageView? = null
    var percentText: TextView? = null
    var progressBar: CircleProgressBar? = null


    var editButton: AppCompatImageView? = null
    var actionButton: AppCompatImageView? = null
    var shareButton: AppCompatImageView? = null

    var infoPanel: LinearLayout? = null
    var bottomBar: LinearLayout? = null

    var moreButton: ConstraintLayout? = null
    var buttonLabel: AppCompatTextView? = null

    var editorType: String? = null

    var fragmentHost: EditorActionListener? = null
    var editorHost: EditorHost? = null


    var savedUri: Uri? = null
    var transitionOptions: ActivityOptions? = null
    /**
     * Set by showSavedImage; while true, a tap on the preview does not open the zoom screen.
     */
    var loaded = false
    var adContainer: FrameLayout? = null

    var editorStyle: EditorTheme? = EditorTheme.DEFAULT
    /**
     * The white background and black tint apply to non-default themes other than WHITE, which
     * replaces both in onViewCreated.
     */
    var backgroundColor = Color.WHITE
    var tintColor = Color.BLACK

    override fun onResume() {
        super.onResume()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        previewImage = view.findViewById<AppCompatImageView>(R.id.previewImage)
        percentText = view.findViewById<TextView>(R.id.percentText)
        progressBar = view.findViewById<CircleProgressBar>(R.id.progressBar)
        // The ring starts at 0% on a scale of 0 to 100.
        percentText!!.text = "0%"
        progressBar!!.setMax(100)

        editButton = view.findViewById<AppCompatImageView>(R.id.editButton)
        editButton!!.setOnClickListener(this)

        adContainer = view.findViewById<FrameLayout>(R.id.banner_ad_container)
        previewImage!!.setOnClickListener(this)
        bottomBar = view.findViewById<LinearLayout>(R.id.layoutBottom)
        moreButton = view.findViewById<ConstraintLayout>(R.id.moreButton)
        buttonLabel = view.findViewById<AppCompatTextView>(R.id.buttonLabel)
        moreButton!!.setOnClickListener(this)

        shareButton = view.findViewById<AppCompatImageView>(R.id.shareButton)
        shareButton!!.setOnClickListener(this)

        infoPanel = view.findViewById<LinearLayout>(R.id.infoPanel)
        val bottomLayout = view.findViewById<ConstraintLayout>(R.id.constraintBottom)
        val adPanel = view.findViewById<LinearLayoutCompat>(R.id.adPanel)


        actionButton = view.findViewById<AppCompatImageView>(R.id.actionButton)
        val buttonContainer: ConstraintLayout = view.findViewById(R.id.actionButtonContainer)
        buttonContainer.setOnClickListener(this)

        // Cast to PhotoEditorActivity, so a different EditorHost would throw ClassCastException.
        if (editorHost != null) {
            editorStyle = (editorHost as PhotoEditorActivity).editorTheme
        }
        if (editorStyle == EditorTheme.WHITE) {
            tintColor = resources.getColor(R.color.bg_editor_super_light)
            backgroundColor = resources.getColor(R.color.bg_editor_dark)
        }
        // Any non-default theme recolours the buttons, bar and ring; the default theme keeps the
        // layout's own colours.
        if (editorStyle != EditorTheme.DEFAULT) {
            editButton!!.setColorFilter(tintColor)
            shareButton!!.setColorFilter(tintColor)
            bottomBar!!.setBackgroundColor(backgroundColor)
            progressBar!!.setPaintColor(resources.getColor(R.color.circleProgressStroke))
            progressBar!!.setDefaultColor(tintColor)
            moreButton!!.setBackgroundResource(R.drawable.topic_circle_item_pressed)
            buttonLabel!!.setTextColor(backgroundColor)
            val drawable = requireContext().resources.getDrawable(R.drawable.back_white)
            // setCompoundDrawables draws with the drawable's current bounds, so they are set to
            // its minimum size first or it would not show.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            buttonLabel!!.setCompoundDrawables(drawable, null, null, null)
        }
        val application = requireActivity().application
        val adsManagerProvider = AdsManagerProvider.getInstance(application)
        // The banner goes into adContainer, and onDestroyView passes the same container to
        // destroyBanner.
        adsManagerProvider.loadBanner(
            requireActivity(),
            adContainer,
            androidx.work.impl.s_2(6)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity is EditorHost) {
            editorHost = activity as EditorHost
        }
        if (editorHost != null) {
            // The moreButton branch in onClick uses saveActionListener to reach the activity's
            // fragment manager.
            fragmentHost = (editorHost as PhotoEditorActivity).saveActionListener
        }
        val bundle = arguments
        if (bundle != null) {
            bundle.getInt("save_type", 0)
            bundle.getBoolean("key_is_domestic")
            // Only the editor type is kept; it is passed to PosterPickerBuilder after the zoom
            // screen returns.
            editorType = bundle.getString("key_editor_type")
            bundle.getInt("keyCategoryFunctionType", -1)
        }
        requireContext().getString(R.string.msg_cutout_end)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_save_result_new, container, false)
        // The root is a click target too, so taps on empty space are taken here instead of
        // reaching views beneath; onClick ignores ids it does not match.
        view.setOnClickListener(this)
        return view
    }


    fun showSavedImage(size: Int, localFile: File?) {
        // Marks the result as loaded before anything else, which blocks the zoom screen from then
        // on.
        loaded = true


        val context: Context = requireActivity()
        // The preview is replaced with the tiled background, scaled to size by size and
        // center-cropped.
        Glide.with(context).load(R.drawable.tile_bg_dark).override(size, size).centerCrop()
            .into(previewImage!!)


        if (localFile != null) {
            val writePermissionCheck = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val readPermissionCheck = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            // Either the read or the write permission is enough; with neither, the app's settings
            // page opens and nothing is deleted.
            if (writePermissionCheck == PackageManager.PERMISSION_GRANTED || readPermissionCheck == PackageManager.PERMISSION_GRANTED) {
                // Deletes the file and then the savedUri entry, which must be non-null. A
                // SecurityException is shown as a toast, and the hint toast and media scan still
                // run.
                try {
                    localFile.delete()
                    if (requireContext().contentResolver != null) {
                        context.contentResolver.delete(savedUri!!, null, null)
                    }
                } catch (e: SecurityException) {
                    Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                }
                Toast.makeText(
                    context,
                    resources.getString(R.string.gallery_picker_save_hint),
                    Toast.LENGTH_SHORT
                ).show()
                // Rescans the deleted path so the media store reflects it.
                MediaScannerConnection.scanFile(
                    context,
                    arrayOf<String>(localFile.absolutePath),
                    null,
                    ScanCompletedListener()
                )
            } else {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", context.applicationContext.packageName, null)
                intent.data = uri
                startActivity(intent)
            }
        }
    }

    fun loadSavedImage() {
        // Shows savedUri center-cropped, with the tile as placeholder and back_dark if loading
        // fails.
        val context = requireActivity()
        Glide.with(context).load(savedUri).placeholder(R.drawable.tile_bg_dark)
            .error(R.drawable.back_dark).centerCrop().into(previewImage!!)
    }

    public override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.moreButton) {
            if (fragmentHost != null) {
                val host = fragmentHost!!.activity
                // Removes the host's saveResultFragment through the editor's fragment manager and
                // clears the reference; commitAllowingStateLoss lets this run after the activity
                // has saved its state.
                if (host.saveResultFragment != null && host.editorFragmentManager != null) {
                    val fm = host.editorFragmentManager
                    val trans = fm.beginTransaction()
                    trans.remove(host.saveResultFragment!!)
                    trans.commitAllowingStateLoss()
                    host.saveResultFragment = null
                }
            }
        } else if (id == R.id.editButton || id == R.id.actionButtonContainer) {
            // Both the edit button and the action container hand savedUri back through
            // finishWithResult, even when it is null.
            if (editorHost != null) {
                (editorHost as PhotoEditorActivity).finishWithResult(savedUri)
            }
        } else if (id == R.id.shareButton) {
            val context = getContext()
            if (context != null && savedUri != null) {
                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_STREAM, savedUri)
                // Sharing needs a MIME type from the resolver; without one, no chooser is shown.
                val type = context.contentResolver.getType(savedUri!!)
                if (type != null) {
                    shareIntent.setType(type)
                    startActivity(
                        Intent.createChooser(
                            shareIntent,
                            context.getString(R.string.txt_share_to)
                        )
                    )
                }
            }
        } else if (id == R.id.previewImage) {
            // Zoom opens only before showSavedImage has run and when there is a URI; the shared
            // element name zoomImage pairs the preview with the new screen.
            if (!loaded && savedUri != null) {
                transitionOptions = ActivityOptions.makeSceneTransitionAnimation(
                    requireActivity(),
                    previewImage,
                    "zoomImage"
                )
                val intent = Intent(requireActivity(), ZoomImageActivity::class.java)
                intent.putExtra("savePath", savedUri!!.toString())
                intent.putExtra("key_style_type", editorStyle.toString())
                // Request code 1 matches the check in onActivityResult.
                startActivityForResult(
                    intent, 1,
                    transitionOptions!!.toBundle()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only an OK result from the zoom screen that carries data, and only while
        // StartupHolder has an instance.
        if (resultCode == RESULT_OK && data != null && requestCode == 1) {
            if (StartupHolder.getInstance() != null) {
                val activity: Activity? = activity
                if (activity != null) {
                    val uris = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                    // A non-empty URI list starts a multi-select picker with the camera allowed
                    // and ads off, for the same editor type.
                    if (uris != null && !uris.isEmpty()) {
                        val type = editorType
                        val builder = PosterPickerBuilder(activity)
                        builder.selectedUris = uris
                        builder.editorType = type
                        builder.styleType = y1_2.c
                        builder.showAds = false
                        builder.multipleSelect = true
                        builder.allowTakePhoto = true
                        val config = builder.build()
                        config.start()
                        // This activity finishes after the picker starts, unless it is already
                        // finishing or destroyed.
                        if (!activity.isDestroyed && !activity.isFinishing) {
                            activity.finish()
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the banner loaded in onViewCreated while the activity is still attached.
        if (activity != null) {
            val application = requireActivity().application
            val adsManagerProvider = AdsManagerProvider.getInstance(application)
            adsManagerProvider.destroyBanner(adContainer)
        }
    }
}

/*
 * Shows a centered details dialog for one media item passed under the "media_item" argument.
 * onCreateView inflates the layout and binds every label and row. onViewCreated resolves the
 * item's file and fills the name, time, size, path and location, plus EXIF fields for images or
 * resolution and duration for videos. onStart sizes the window and clears its background. The
 * device, location, focal length, aperture and duration rows are only ever made visible here,
 * never hidden.
 */
package app.dialog

import com.fenvaro.camera.makeup.R

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import app.gallery.util.GalleryUtils
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import util.RecycleTimeHelper
import java.io.File
import org.apache.commons.lang3.time.DateFormatUtils

class ImageInfoFragment : DialogFragment() {
    /**
     * Bound in onCreateView. Reading one before that throws UninitializedPropertyAccessException.
     */
    lateinit var nameView: AppCompatTextView
    lateinit var timeView: AppCompatTextView
    lateinit var deviceView: AppCompatTextView
    lateinit var locationView: AppCompatTextView
    lateinit var focalLengthView: AppCompatTextView
    lateinit var apertureView: AppCompatTextView
    lateinit var resolutionView: AppCompatTextView
    lateinit var durationView: AppCompatTextView
    lateinit var sizeView: AppCompatTextView
    lateinit var pathView: AppCompatTextView
    lateinit var resolutionLayout: LinearLayout
    lateinit var deviceLayout: LinearLayout
    lateinit var locationLayout: LinearLayout
    lateinit var focalLengthLayout: LinearLayout
    lateinit var apertureLayout: LinearLayout
    lateinit var durationLayout: LinearLayout
    /**
     * Runs each time the fragment starts, after the dialog window exists, so window gravity, size
     * and background can be applied here.
     */
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            if (dialog!!.getWindow() != null) {
                dialog!!.getWindow().setGravity(17)
            }
        }
        // Sizing needs a context to read the two dimension resources. While detached, the window
        // keeps its default size.
        val context: Context? = getContext()
        if (context != null) {
            if (dialog != null) {
                if (dialog!!.getWindow() != null) {
                    dialog!!.getWindow().setLayout(
                        context.getResources()
                            .getDimensionPixelSize(2131165426),
                        context.getResources()
                            .getDimensionPixelSize(2131165425)
                    )
                }
            }
        }
        if (dialog != null) {
            if (dialog!!.getWindow() != null) {
                if (dialog!!.getWindow().getDecorView() != null) {
                    // Resource 0 removes the decor view's background, so only the layout's own
                    // drawing shows.
                    dialog!!.getWindow().getDecorView().setBackgroundResource(0)
                }
            }
        }
    }

    /**
     * Filling happens here because the views are bound by now. A missing argument or a null path
     * leaves the layout's default texts in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (dialog != null) {
            if (dialog!!.getWindow() != null) {
                dialog!!.getWindow().setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        val bundle: Bundle? = arguments
        if (bundle != null) {
            val mediaItem: MediaItem? = bundle.getParcelable("media_item")
            if (mediaItem != null) {
                var path: String?
                path = if (mediaItem.isPrivate || mediaItem.isRecycled) {
                    if (mediaItem.isPrivate) mediaItem.privatePath else mediaItem.recyclePath
                } else {
                    mediaItem.path
                }
                if (path == null) {
                    return
                }
                val file = File(path)
                // A missing file shows a short toast and closes the dialog. Without a context, the
                // dialog stays open with empty fields.
                if (!file.exists()) {
                    val activity = getContext()
                    if (activity != null) {
                        Toast.makeText(activity, 2132017650, Toast.LENGTH_SHORT).show()
                        dismiss()
                    }
                    return
                }
                nameView.setText(file.name)
                // The timestamp is printed as year/month/day with 24-hour time in the device's
                // default time zone.
                timeView.setText(
                    DateFormatUtils.format(
                        mediaItem.timestamp,
                        "yyyy/MM/dd HH:mm:ss"
                    )
                )
                if (mediaItem is ImageItem) {
                    val w: Int = mediaItem.width
                    val h: Int = mediaItem.height
                    // Zero in either dimension counts as unknown, so the row is hidden. Width 4000
                    // and height 3000 give "4000 x 3000".
                    if (w != 0 && h != 0) {
                        resolutionView.setText("$w x $h")
                    } else {
                        resolutionLayout.setVisibility(View.GONE)
                    }
                    val mimeType: String? = mediaItem.mimeType
                    // EXIF is parsed only for MIME types that ExifInterface supports. It reads the
                    // resolved path, so private and recycled copies are covered too.
                    if (mimeType != null && ExifInterface.isSupportedMimeType(mimeType)) {
                        val exif = ExifInterface(path)
                        val manufacturer = exif.getAttribute(ExifInterface.TAG_MAKE)
                        val model = exif.getAttribute(ExifInterface.TAG_MODEL)
                        // The device row needs both make and model. It reads, for example, "Make
                        // Model" joined by a single space.
                        if (manufacturer != null && model != null) {
                            val device = StringBuilder()
                            device.append(manufacturer).append(" ").append(model)
                            deviceLayout.setVisibility(View.VISIBLE)
                            deviceView.setText(device.toString())
                        }
                        // A zero focal length counts as absent. The value is appended as a Double,
                        // so 26 shows as "26.0mm" and 4.5 as "4.5mm".
                        if (exif.getAttributeDouble(
                                ExifInterface.TAG_FOCAL_LENGTH,
                                0.0
                            ) != 0.0
                        ) {
                            val focalLength = StringBuilder()
                            focalLength.append(
                                exif.getAttributeDouble(
                                    ExifInterface.TAG_FOCAL_LENGTH, 0.0
                                )
                            ).append("mm")
                            focalLengthLayout.setVisibility(View.VISIBLE)
                            focalLengthView.setText(focalLength.toString())
                        }
                        // The raw F-number string is prefixed unchanged, so "1.8" shows as
                        // "f/1.8".
                        val aperture = exif.getAttribute(ExifInterface.TAG_F_NUMBER)
                        if (aperture != null) {
                            apertureLayout.setVisibility(View.VISIBLE)
                            apertureView.setText("f/".plus(aperture))
                        }
                    }
                } else if (mediaItem is VideoItem) {
                    val videoItem: VideoItem = mediaItem
                    // A ready-made resolution string takes priority over width and height. Unlike
                    // the image branch, this branch makes the row visible explicitly whenever a
                    // value is found.
                    val resolution: String? = videoItem.resolution
                    if (resolution != null) {
                        resolutionView.setText(resolution)
                        resolutionLayout.setVisibility(View.VISIBLE)
                    } else {
                        val w: Int = mediaItem.width
                        val h: Int = mediaItem.height
                        if (w != 0 && h != 0) {
                            resolutionView.setText("$w x $h")
                            resolutionLayout.setVisibility(View.VISIBLE)
                        } else {
                            resolutionLayout.setVisibility(View.GONE)
                        }
                    }
                    // Every video shows a duration row.
                    durationLayout.setVisibility(View.VISIBLE)
                    durationView.setText(
                        RecycleTimeHelper.formatDuration(videoItem.duration)
                    )
                }
                // A negative size is replaced by the file length, which is read from
                // the resolved path.
                var size: Long = mediaItem.size
                if (size < 0) {
                    size = file.length()
                }
                sizeView.setText(GalleryUtils.formatFileSize(size))
                // Recycled items show a fixed string instead of a location. All others show path,
                // even private items whose file was read from privatePath.
                if (mediaItem.isRecycled) {
                    pathView.setText(2132017290)
                } else {
                    pathView.setText(mediaItem.path)
                }
                // Address parts are joined with ", " in address, city, province, country order,
                // and null parts are skipped. A city "Lyon" and country "France" alone give "Lyon,
                // France". If location is set but every part is null, the row shows empty text.
                if (mediaItem.location != null) {
                    val location = StringBuilder()
                    if (mediaItem.addressLine != null) {
                        location.append(mediaItem.addressLine)
                    }
                    if (mediaItem.city != null) {
                        if (location.isNotEmpty()) location.append(", ")
                        location.append(mediaItem.city)
                    }
                    if (mediaItem.province != null) {
                        if (location.isNotEmpty()) location.append(", ")
                        location.append(mediaItem.province)
                    }
                    if (mediaItem.country != null) {
                        if (location.isNotEmpty()) location.append(", ")
                        location.append(mediaItem.country)
                    }
                    locationLayout.setVisibility(View.VISIBLE)
                    locationView.setText(location.toString())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root: View = View.inflate(
            getContext(),
            2131558516, container
        )
        // Each view that onViewCreated writes to is bound here, so an id missing from the layout
        // fails at this assignment.
        nameView = root.findViewById(2131363507)
        timeView = root.findViewById(2131364005)
        locationView = root.findViewById(2131363401)
        resolutionView = root.findViewById(2131363675)
        durationView = root.findViewById(2131362367)
        sizeView = root.findViewById(2131363836)
        pathView = root.findViewById(2131363576)
        deviceView = root.findViewById(2131362337)
        focalLengthView = root.findViewById(2131363064)
        apertureView = root.findViewById(2131362024)
        resolutionLayout = root.findViewById(2131363676)
        deviceLayout = root.findViewById(2131362338)
        locationLayout = root.findViewById(2131363402)
        focalLengthLayout = root.findViewById(2131363065)
        apertureLayout = root.findViewById(2131362025)
        durationLayout = root.findViewById(2131362368)
        return root
    }
}

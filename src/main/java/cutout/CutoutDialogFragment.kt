/*
 * Shows a picked image beside a copy cut into a chosen shape, and saves that copy as a PNG. Layout
 * is built in code in onCreateView, and the background load is started only in onViewCreated.
 * applyShape and saveResult both do nothing until sourceBitmap is set. applyShape stores its
 * output in resultBitmap, which saveResult prefers over the uncut source. The shape paths are read
 * in a 100 by 100 space and stretched over the whole image.
 */
package cutout

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.PathShape
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sticker.ui.EditorAsyncTask
import shapes.ShapeGroup
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Cuts a picked image into a shape for a custom sticker. EditorAsyncTask kind 3 loads the image
 * from imagePath (sized by highQuality, sizeMode and maxSize) and the shapes of R.array.bs_numbers;
 * the left preview shows the image, the right one the image cut by the chosen shape. Save writes
 * the cut image as PNG into the app's Pictures/<SaveName> folder, which the sticker grid lists.
 */
class CutoutDialogFragment : DialogFragment() {

    /** A view that draws one bitmap fitted into itself, keeping the given width / height ratio. */
    class PreviewView(context: Context) : View(context) {
        private var bitmap: Bitmap? = null
        /**
         * Width divided by height of the image to draw; setBitmapRadio replaces zero or negative
         * values with 1, so the division in onDraw never divides by zero.
         */
        private var radio = 1f
        private val dst = RectF()

        fun setBitmapRadio(radio: Float) {
            this.radio = if (radio > 0f) radio else 1f
            invalidate()
        }

        fun setBitmap(bitmap: Bitmap?) {
            this.bitmap = bitmap
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            val b = bitmap ?: return
            if (b.isRecycled || width == 0 || height == 0) return
            // Fits the bitmap by width first and falls back to height. In a 400x300 view, radio 2
            // gives 400x200 and dst (0, 50, 400, 250). Radio 0.5 gives h = 800, which is above
            // 300, so h becomes 300, w becomes 150 and dst is (125, 0, 275, 300).
            var w = width.toFloat()
            var h = w / radio
            if (h > height) {
                h = height.toFloat()
                w = h * radio
            }
            dst.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
            // A null source rect draws the whole bitmap, scaled into dst, which may stretch it if
            // radio differs from the bitmap's own ratio.
            canvas.drawBitmap(b, null, dst, null)
        }
    }

    /** The shape choices; a tap cuts the image with that shape. */
    inner class ShapeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<ShapeGroup>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Square 56dp cells with an eighth of the size as padding on every side.
            val size = (56 * parent.resources.displayMetrics.density).toInt()
            val view = ImageView(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(size, size)
            view.setPadding(size / 8, size / 8, size / 8, size / 8)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = items[position]
            val view = holder.itemView as ImageView
            if (group.icon != 0) {
                view.setImageResource(group.icon)
            } else {
                val path = group.path
                // Shapes without an icon are drawn from their path in the same 100 by 100 space
                // that applyShape scales; a null path draws nothing.
                val drawable = ShapeDrawable(PathShape(path ?: Path(), 100f, 100f))
                drawable.paint.color = Color.GRAY
                view.setImageDrawable(drawable)
            }
            // The position is read when the click happens, so it follows later item moves;
            // NO_POSITION (-1) is rejected by applyShape's range check.
            view.setOnClickListener { applyShape(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = items.size
    }

    @JvmField var imagePath: String? = null
    /** Told of nothing yet; kept for the opener. */
    @JvmField var saveCallback: Any? = null
    @JvmField var sourceBitmap: Bitmap? = null
    @JvmField var imageWidth = 0
    @JvmField var imageHeight = 0
    @JvmField var highQuality = false
    /** 1 caps the decode size at 1080, 0 at maxSize. */
    @JvmField var sizeMode = 0
    @JvmField var maxSize = 1080
    @JvmField val shapeGroups = ArrayList<ShapeGroup>()
    /** Icon per shape of R.array.bs_numbers; 0 draws the shape itself. */
    @JvmField var shapeIcons = IntArray(0)
    @JvmField val shapeAdapter = ShapeAdapter()
    lateinit var progressBar: ProgressBar
    lateinit var leftPreview: PreviewView
    lateinit var rightPreview: PreviewView

    private var saveType = 3
    /**
     * Name of the Pictures subfolder the result is written to; the "SaveName" argument replaces
     * it.
     */
    private var saveName = "stickerCustom"
    private var resultBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            saveType = it.getInt("SaveType", saveType)
            saveName = it.getString("SaveName", saveName)
        }
        // One zero entry per shape of R.array.bs_numbers, so each shape draws its own path until
        // an icon is assigned.
        shapeIcons = IntArray(resources.getStringArray(com.fenvaro.lib.photos.editor.R.array.bs_numbers).size)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val previews = LinearLayout(context)
        previews.orientation = LinearLayout.HORIZONTAL
        val previewHeight = (240 * resources.displayMetrics.density).toInt()
        leftPreview = PreviewView(context)
        rightPreview = PreviewView(context)
        previews.addView(leftPreview, LinearLayout.LayoutParams(0, previewHeight, 1f))
        previews.addView(rightPreview, LinearLayout.LayoutParams(0, previewHeight, 1f))
        root.addView(previews)
        progressBar = ProgressBar(context)
        root.addView(progressBar)
        val shapeList = RecyclerView(context)
        shapeList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        shapeList.adapter = shapeAdapter
        root.addView(shapeList)
        val save = Button(context)
        save.setText(android.R.string.ok)
        save.setOnClickListener { saveResult() }
        root.addView(save)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started here rather than in onCreate because the lateinit previews and progress bar
        // exist only after onCreateView has run.
        EditorAsyncTask(this, 3).execute()
    }

    /** Cuts the source bitmap with the shape at [position], scaled over the whole image. */
    fun applyShape(position: Int) {
        val source = sourceBitmap ?: return
        if (position < 0 || position >= shapeAdapter.items.size) return
        val shapePath = shapeAdapter.items[position].path ?: return
        val result = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Works on a copy so the transform does not rescale the shared path held by the
        // ShapeGroup.
        val path = Path(shapePath)
        val matrix = Matrix()
        // For a 1000x500 image the scale is (10, 5), so a shape spanning 0..100 covers the whole
        // image and is stretched to its aspect.
        matrix.setScale(source.width / 100f, source.height / 100f)
        path.transform(matrix)
        // The new ARGB_8888 bitmap starts transparent, so pixels outside the clip stay transparent
        // in the PNG.
        canvas.clipPath(path)
        canvas.drawBitmap(source, 0f, 0f, Paint(Paint.ANTI_ALIAS_FLAG))
        resultBitmap = result
        rightPreview.setBitmap(result)
    }

    /** Writes the cut image (or the whole image when no shape was chosen) and closes. */
    private fun saveResult() {
        val bitmap = resultBitmap ?: sourceBitmap ?: return
        // A null folder ends the save with the dialog still open.
        val base = androidx.work.impl.model.f.c(activity, Environment.DIRECTORY_PICTURES) ?: return
        val dir = File(base, saveName)
        dir.mkdirs()
        // Named by the current time in ms, so each save gets a new file unless two land in the
        // same millisecond.
        val file = File(dir, "${System.currentTimeMillis()}.png")
        try {
            FileOutputStream(file).use {
                // A false return from compress goes through the same path as a write failure: the
                // partial file is deleted and the dialog stays open.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) throw IOException("PNG not written")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            file.delete()
            return
        }
        // Allows closing even if the host's state has already been saved.
        dismissAllowingStateLoss()
    }
}

/*
 * Builds its single ImageView in code, picks the image source from the intent's preview type and
 * has Glide load it. The view carries the shared-element name so the opening screen's transition
 * lands on it.
 */
package com.fenvaro.camera.makeup.preview

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import com.bumptech.glide.Glide

/**
 * Full-screen view of one saved image: "key_media_uri" (preview type 1) or "key_media_file_path".
 * A tap closes it.
 */
class LargePreviewActivity : AppCompatActivity() {
    companion object {
        /** The shared-element name the opening screen gives the previewed image. */
        @JvmField
        val staticMarker = "image"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            // The transition runs only if this matches the name the opening screen gives its
            // image.
            transitionName = staticMarker
            setBackgroundColor(0xFF000000.toInt())
            // finishAfterTransition plays the shared-element transition back before closing.
            setOnClickListener { finishAfterTransition() }
        }
        setContentView(imageView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Any other type, including a missing extra (default 0), reads the file path instead.
        val model: Any? = if (intent.getIntExtra("key_preview_type", 0) == 1) {
            IntentCompat.getParcelableExtra(intent, "key_media_uri", Uri::class.java)
        } else {
            intent.getStringExtra("key_media_file_path")
        }
        if (model == null) {
            finish()
            return
        }
        Glide.with(this).load(model).into(imageView)
    }
}

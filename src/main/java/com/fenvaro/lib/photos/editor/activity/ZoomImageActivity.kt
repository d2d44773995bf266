package com.fenvaro.lib.photos.editor.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.collage.ClickActionListener
import app.zoom.TransitionCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

/**
 * The save-result screen's zoom: shows the picture it is handed (the "savePath" uri) in a zoomable
 * view, which TransitionCallback fills once it is loaded; a tap on it goes back.
 */
open class ZoomImageActivity : AppCompatActivity() {
    lateinit var zoomImageView: SubsamplingScaleImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoomImageView = SubsamplingScaleImageView(this)
        zoomImageView.transitionName = "zoomImage"
        zoomImageView.setOnClickListener(ClickActionListener(this, 16))
        setContentView(zoomImageView)
        postponeEnterTransition()
        @Suppress("UNCHECKED_CAST")
        Glide.with(this).asBitmap().load(Uri.parse(intent.getStringExtra("savePath")))
            .listener(TransitionCallback(this, 1) as RequestListener<Bitmap>)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {}
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
    }
}

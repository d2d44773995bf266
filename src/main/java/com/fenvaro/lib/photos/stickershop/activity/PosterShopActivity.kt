package com.fenvaro.lib.photos.stickershop.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerShopFragment2

/**
 * The poster template shop (StickerShopFragment2 on the hot posters, or on the group in
 * "groupName"). The fragment returns the chosen poster path and finishes.
 */
class PosterShopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val styleType = intent.getStringExtra("key_shop_style_type") ?: "default"
            val groupName = intent.getStringExtra("groupName")
            val fragment = StickerShopFragment2.newInstance(
                if (styleType == "default") 1 else 0,
                styleType,
                REQUEST_POSTER_DETAIL,
                groupName == null,
                intent.getBooleanExtra("isImmersiveStatusBar", false),
                true,
                groupName,
                2,
                false
            )
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    companion object {
        const val REQUEST_POSTER_DETAIL = 4
    }
}

package com.fenvaro.lib.photos.stickershop.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerShopFragment3

/**
 * The splicing template shop (StickerShopFragment3 on the group in "groupName"). The fragment
 * returns the chosen template path ("splicingPath" / "selectPath") and finishes.
 */
class SplicingShopActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val styleType = intent.getStringExtra("key_shop_style_type") ?: "default"
            val fragment = StickerShopFragment3.newInstance(
                if (styleType == "default") 1 else 0,
                intent.getStringExtra("groupName"),
                true,
                2,
                styleType,
                REQUEST_SPLICING_DETAIL,
                intent.getBooleanExtra("isImmersiveStatusBar", false)
            )
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    companion object {
        const val REQUEST_SPLICING_DETAIL = 6
    }
}

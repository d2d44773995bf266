package com.fenvaro.lib.photos.stickershop.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerGroupListFragment
import collage.GroupListHost
import model.EditorGroupItem

/**
 * The sticker shop: the list of sticker groups (StickerGroupListFragment). A chosen group opens
 * in StickerShowActivity; the group a user picks there is returned to the caller under
 * "key-group-name".
 */
class StickerShopActivity : AppCompatActivity(), GroupListHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val backgroundType = intent.getIntExtra("key-background-type", 0)
            val styleType = intent.getStringExtra("key_shop_style_type") ?: "default"
            val immersive = intent.getBooleanExtra("isImmersiveStatusBar", false)
            val fragment = StickerGroupListFragment.newInstance(backgroundType, styleType, true, true, immersive)
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    override fun onGroupClick(item: EditorGroupItem) {
        val intent = Intent(this, StickerShowActivity::class.java)
        intent.putExtra("key-group-name", item.fileName)
        intent.putExtra("key-background-type", getIntent().getIntExtra("key-background-type", 0))
        intent.putExtra("isImmersiveStatusBar", getIntent().getBooleanExtra("isImmersiveStatusBar", false))
        @Suppress("DEPRECATION")
        startActivityForResult(intent, REQUEST_SHOW)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SHOW && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    companion object {
        const val REQUEST_SHOW = 11
    }
}

package com.fenvaro.lib.photos.stickershop.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerGroupFragment
import app.sticker.ui.StickerGroupListFragment
import collage.GroupListHost
import listener.BackCallback
import model.EditorGroupItem

/**
 * The sticker shop: the list of sticker groups (StickerGroupListFragment). A chosen group opens
 * in StickerShowActivity, or, opened from the editor, on a page of this store, whose use button
 * returns the group to the caller under "key-group-name".
 */
class StickerShopActivity : AppCompatActivity(), GroupListHost, BackCallback {
    private var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        containerId = container.id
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
        if (getIntent().getBooleanExtra("key_is_from_editor", false)) {
            val page = StickerGroupFragment.newInstance(getIntent().getIntExtra("key-background-type", 0), item.fileName,
                true, getIntent().getBooleanExtra("isImmersiveStatusBar", false))
            supportFragmentManager.beginTransaction().replace(containerId, page).addToBackStack(null).commit()
            return
        }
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

    override fun onBack() {
        supportFragmentManager.popBackStack()
    }

    companion object {
        const val REQUEST_SHOW = 11
    }
}

package com.fenvaro.lib.photos.stickershop.activity

import android.app.Activity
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
        showGroup(this, item)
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

        /** Opens the group's page (StickerShowActivity) from a shop, with the shop's background and status bar. */
        @JvmStatic
        fun showGroup(shop: Activity, item: EditorGroupItem) {
            val intent = Intent(shop, StickerShowActivity::class.java)
            intent.putExtra("key-group-name", item.fileName)
            intent.putExtra("key-background-type", shop.intent.getIntExtra("key-background-type", 0))
            intent.putExtra("isImmersiveStatusBar", shop.intent.getBooleanExtra("isImmersiveStatusBar", false))
            @Suppress("DEPRECATION")
            shop.startActivityForResult(intent, REQUEST_SHOW)
        }
    }
}

/*
 * Hosts one StickerGroupFragment in a FrameLayout built in code, with the fragment's settings read
 * from four extras of the launching intent; onBack, the BackCallback entry, finishes the activity.
 */
package com.fenvaro.lib.photos.stickershop.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerGroupFragment
import listener.BackCallback

/**
 * One sticker group of the shop (StickerGroupFragment): its stickers, download and use. The
 * fragment returns the group to the caller.
 */
class StickerShowActivity : AppCompatActivity(), BackCallback {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // The container comes from no layout file, so it needs a generated id for the fragment
        // transaction to target.
        container.id = View.generateViewId()
        setContentView(container)
        // Skipped when there is saved state, so a recreated activity adds no second fragment
        // beside the one the fragment manager restores.
        if (savedInstanceState == null) {
            // Missing extras give background type 0, a null group name and false for both flags.
            val fragment = StickerGroupFragment.newInstance(
                intent.getIntExtra("key-background-type", 0),
                intent.getStringExtra("key-group-name"),
                intent.getBooleanExtra("key_is_from_editor", false),
                intent.getBooleanExtra("isImmersiveStatusBar", false)
            )
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    override fun onBack() {
        finish()
    }
}

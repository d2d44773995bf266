package com.fenvaro.lib.photos.stickershop.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.sticker.ui.StickerTabFragment
import collage.GroupListHost
import model.EditorGroupItem

/**
 * The template shop's home (StickerTabFragment: the poster, template, background and sticker
 * pages, with the poster and splicing category lists), given the extras of the caller. Its poster
 * page returns the chosen poster path and finishes; a group tapped on its sticker page opens as in
 * the sticker shop.
 */
class PosterShopActivity : AppCompatActivity(), GroupListHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = View.generateViewId()
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = StickerTabFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(container.id, fragment).commit()
        }
    }

    override fun onGroupClick(item: EditorGroupItem) = StickerShopActivity.showGroup(this, item)
}

// Stand-in for the promotion SDK's gift name table; reached only from kind 3 of the merged app.collage.EditorMultiAdapter, whose only user (app.gift.GiftFragment) the gift screen GiftWithGameActivity shows.
package net.fenvaro.android.xmlparser.gift

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

object GiftConfig {
    @JvmStatic
    fun loadGiftMap(context: Context): HashMap<Int, Drawable> = HashMap()

    @JvmStatic
    fun bindGiftName(view: TextView?, drawables: HashMap<Int, Drawable>?, name: String?, fallback: String?) {
        view?.text = name ?: fallback
    }
}

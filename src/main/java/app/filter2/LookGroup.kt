/*
 * Groups looks under a key and a display name, either as the fixed "My" group built from a given
 * list or from XML attributes.
 */
package app.filter2

import android.content.Context
import android.util.AttributeSet
import com.fenvaro.camera.makeup.data.MakeupStyleables

class LookGroup {
    val key: String
    val nameResId: Int
    val name: String

    val looks = ArrayList<LookBean>()
    /**
     * Both names refer to one list, so adding through either shows in the other.
     */
    val lookList: ArrayList<LookBean> = looks

    constructor(looks: List<LookBean>) {
        this.key = "key_look_group_my"
        this.nameResId = 0
        this.name = "My"

        this.lookList.addAll(looks)
    }

    constructor(context: Context, attrs: AttributeSet) {
        // Indices refer to attributes of the LookGroup styleable.
        val a = context.obtainStyledAttributes(
            attrs, MakeupStyleables.LookGroup
        )

        // Throws when the key attribute is absent.
        this.key = a.getString(1)!!

        this.nameResId = a.getResourceId(3, 0)

        this.name = a.getString(3)!!

        a.getResourceId(0, 0)

        a.recycle()
    }

}

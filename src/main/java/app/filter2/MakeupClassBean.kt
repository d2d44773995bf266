/*
 * Builds a makeup group from MakeupStyleables.MakeupClassBean attributes and requires the key
 * attribute. It derives its modified and enabled states from the chosen bean together with the
 * hasEntries and cache members of SubOptionHost. equals includes both derived states, while
 * hashCode uses only key and name, which equal groups always share.
 */
package app.filter2

import app.filter2.SubOptionHost
import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.MakeupStyleables

/**
 * MakeupBean的分组
 */
class MakeupClassBean(context: Context, attributeSet: AttributeSet): SubOptionHost(){

    val key : String //分组的key
    val nameRes : Int
    val name : String?
    var bean: MakeupBean? = null
    var subOptions : List<MakeupSubOption> = emptyList()
    var makeupBeans: MutableList<MakeupBean> = mutableListOf()

    init {
        val attsA = context.obtainStyledAttributes(
            attributeSet,
            MakeupStyleables.MakeupClassBean,
            0,
            0
        )
        if (!attsA.hasValue(1)) {
            attsA.recycle()
            throw InflateException("MakeupClassBean need a [key]!!")
        }
        key = attsA.getString(1) ?: ""
        nameRes = attsA.getResourceId(3, 0)
        name = attsA.getString(3)
        attsA.getResourceId(0, 0)
        attsA.recycle()
    }

    /**
     * True when some intensity in bean.values differs from its XML value; if the bean or this
     * group has entries, the matching cache must also be set.
     */
    val isModified: Boolean
        get() {
        val c = bean?.let { bean ->
            //强度值与xml中的初始值不同
            bean.values.filterKeys { k ->
                MakeupBean.intensityKeys.contains(k)
            }.any { (k, _) -> bean.values[k] != bean.parsedValues[k] }.let {
                if (bean.hasEntries()){
                    bean.cache != null && it
                }else{
                    it
                }
            }
        }
        return c == true && (if (hasEntries()) cache != null else true)
    }

    val isEnabled : Boolean
        get(){
            // all over an empty filter is true, so a bean with no intensity keys in values passes
            // that part; each matching value must be a Double or the cast throws.
            val c = bean?.let { bean ->
                !bean.enabled && bean.values.filterKeys { k ->
                    MakeupBean.intensityKeys.contains(k)
                }.all {
                    //强度大于0
                    (bean.values[it.key] as Double) > 0.0
                } && (if (bean.hasEntries()) bean.cache != null else true)
            }
            // When this group has entries, cache must be a MakeupSubOption or null for this cast
            // to succeed, and only a cached sub-option that is not selected counts as enabled.
            return c == true && ((hasEntries() && (cache as MakeupSubOption?)?.selected == false) || !hasEntries())
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MakeupClassBean
        if (key != other.key) return false
        if (name != other.name) return false
        if (bean != other.bean) return false
        if (isModified != other.isModified) return false
        if (isEnabled != other.isEnabled) return false
        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        return result
    }


}

package app.sticker.adapter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.fenvaro.camera.makeup.app.HomeFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.cam.preview.FilterAdapter
import com.fenvaro.camera.makeup.cam.preview.FilterViewHolder
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarController
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView
import kotlinx.serialization.json.internal.l_2
import kotlinx.serialization.json.internal.m_2
import nc.i_2

// Runs one of several small actions, chosen by kind
class ActionDispatcher(val kind: Int, val target: Any?, val argument: Any?) : () -> Any {
    /**
     * This is a shortcut for kind 2: the activity becomes the target and the callback the
     * argument. The manager is not stored.
     */
    constructor(manager: InAppBillingAndAdsManager, activity: FragmentActivity, callback: () -> Any) : this(2, activity, callback)

    override fun invoke(): Any {
        // Each kind expects specific target and argument types; a mismatch throws
        // ClassCastException at the cast.
        when (kind) {
            0 -> {
                val adapter = target as StickerAdapter2
                val holder = argument as ImageItemViewHolder

                StickerAdapter2.handleItemClick(adapter, holder.absoluteAdapterPosition)
                return Unit
            }
            1 -> {
                val fragment = target as HomeFragment
                val uiCallback = fragment.uiCallback
                val mediaPickerRequester = fragment.mediaPickerRequester
                uiCallback.openMediaPicker(argument as FragmentActivity, mediaPickerRequester, null)
                return Unit
            }
            2 -> {
                val activity = target as FragmentActivity
                @Suppress("UNCHECKED_CAST")
                val callback = argument as () -> Any
                InAppBillingAndAdsManager.unlock(activity, callback)
                return Unit
            }
            3 -> {
                val adapter = target as FilterAdapter
                val holder = argument as FilterViewHolder

                val position = holder.absoluteAdapterPosition
                adapter.selectPosition(position)
                return Unit
            }
            4 -> {
                val cameraTopBarView = target as CameraTopBarView
                val context = argument as Context
                // Kind 4 is the only branch that returns something other than Unit.
                return CameraTopBarController(cameraTopBarView, context)
            }
            else -> return builtinJsonNamesInADestructuredDescriptor(target as nc.f, argument as qc.b_2)
        }
    }

    /**
     * Maps every alternative JSON name to its element index. Elements with no qc.p_2 annotation,
     * or more than one, are skipped.
     */
    private fun builtinJsonNamesInADestructuredDescriptor(descriptor: nc.f, json: qc.b_2): Map<String, Int> {
        val result = mutableMapOf<String, Int>()
        m_2.m(descriptor, json)
        val elementsCount = descriptor.f()
        for (index in 0..<elementsCount) {
            val annotations = descriptor.h(index)
            val jsonNames = annotations.filterIsInstance<qc.p_2>()
            if (jsonNames.size != 1) continue
            val jsonName = jsonNames[0]
            val names = jsonName.names()

            // This wording only changes the error message.
            val elementName = if (descriptor.e() == i_2.h) "enum value" else "property"
            for (name in names) {
                // A name claimed twice throws, whether by two elements or listed twice by the same
                // element, and the message names both elements.
                if (name in result) {
                    throw l_2("The suggested name '$name' for $elementName ${descriptor.g(index)} " +
                            "is already one of the names for $elementName ${descriptor.g(result.getValue(name))} in $descriptor")
                }
                result[name] = index
            }
        }
        // An empty result is returned as emptyMap() rather than the mutable map.
        return result.ifEmpty { emptyMap() }
    }
}

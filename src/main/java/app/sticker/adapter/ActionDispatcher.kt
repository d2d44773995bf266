/*
 * Packs one deferred action into a no-argument function: kind picks the branch when invoke runs,
 * and target and argument are cast to the types that branch expects, so a mismatched pair fails
 * with ClassCastException at call time rather than at construction. Kinds 0 to 3 forward a sticker
 * tap, a media picker request, an unlock request or a filter selection and return Unit. Kind 4
 * builds and returns a top bar controller. Every other kind builds a map from alternative JSON
 * names to element indexes for a serial descriptor.
 */
package app.sticker.adapter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.fenvaro.camera.makeup.app.HomeFragment
import com.fenvaro.camera.makeup.app.InAppBillingAndAdsManager
import com.fenvaro.camera.makeup.cam.preview.FilterAdapter
import com.fenvaro.camera.makeup.cam.preview.FilterViewHolder
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarController
import com.fenvaro.camera.makeup.cam.widget.CameraTopBarView
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.m_2

// Runs one of several small actions, chosen by kind
class ActionDispatcher(val kind: Int, val target: Any?, val argument: Any?) : () -> Any {
    /**
     * Always yields kind 2, with the activity as target and the callback as argument, matching the
     * casts made in branch 2.
     */
    constructor(manager: InAppBillingAndAdsManager, activity: FragmentActivity, callback: () -> Any) : this(2, activity, callback)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val adapter = target as StickerAdapter2
                val holder = argument as ImageItemViewHolder

                // The position is read when invoke runs, not when the dispatcher is built, so a
                // delayed call acts on the row the holder shows at that moment.
                StickerAdapter2.handleItemClick(adapter, holder.absoluteAdapterPosition)
                return Unit
            }
            1 -> {
                val fragment = target as HomeFragment
                val uiCallback = fragment.uiCallback
                val mediaPickerRequester = fragment.mediaPickerRequester
                // The argument must be the FragmentActivity that hosts the picker; the fragment
                // supplies the callback and requester, and the last argument is passed as null.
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
                // This is the only branch that returns something other than Unit, so callers that
                // want the controller must cast the result.
                return CameraTopBarController(cameraTopBarView, context)
            }
            else -> return builtinJsonNamesInADestructuredDescriptor(target as SerialDescriptor, argument as Json)
        }
    }

    /**
     * Maps every alternative JSON name to its element index. Elements with no JsonNames annotation,
     * or more than one, are skipped.
     */
    private fun builtinJsonNamesInADestructuredDescriptor(descriptor: SerialDescriptor, json: Json): Map<String, Int> {
        // Names are collected in insertion order, keyed by alternative name, with the owning
        // element index as value.
        val result = mutableMapOf<String, Int>()
        m_2.m(descriptor, json)
        val elementsCount = descriptor.elementsCount
        for (index in 0..<elementsCount) {
            val annotations = descriptor.getElementAnnotations(index)
            val jsonNames = annotations.filterIsInstance<JsonNames>()
            if (jsonNames.size != 1) continue
            val jsonName = jsonNames[0]
            val names = jsonName.names

            // Only changes the wording of the error message, so enum constants and class
            // properties are reported in the right terms.
            val elementName = if (descriptor.kind == SerialKind.ENUM) "enum value" else "property"
            for (name in names) {
                // The check covers names from earlier elements and names already seen in the same
                // annotation, so @JsonNames("a") on element 0 and again on element 2 throws,
                // naming both elements.
                if (name in result) {
                    throw SerializationException("The suggested name '$name' for $elementName ${descriptor.getElementName(index)} " +
                            "is already one of the names for $elementName ${descriptor.getElementName(result.getValue(name))} in $descriptor")
                }
                // For example, element 0 with names "a" and "b" and element 2 with name "c" give
                // {a=0, b=0, c=2}.
                result[name] = index
            }
        }
        // When no element contributed a name, the mutable map is replaced by the read-only empty
        // map.
        return result.ifEmpty { emptyMap() }
    }
}

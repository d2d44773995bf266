/*
 * JsonObjectSerializer is the serializer for JsonObject and uses JsonObjectDescriptor as its
 * descriptor. Both directions run through a MapSerializer of String to JsonElement. The
 * asJsonEncoder and asJsonDecoder calls are there only for their check, which throws if the format
 * is not JSON.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package json.codec

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

internal object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor get() = JsonObjectDescriptor

    override fun serialize(encoder: Encoder, value: JsonObject) {
        encoder.asJsonEncoder()
        // The object is written as an ordinary map, so every entry becomes a key followed by its
        // serialized element.
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): JsonObject {
        decoder.asJsonDecoder()
        // The decoded map is wrapped as a JsonObject, with entries kept in the order the decoder
        // produced them.
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder) as Map<String, JsonElement>)
    }
}

package json.codec

import app.collections.MapCodec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import util.ranges.asJsonDecoder
import util.ranges.asJsonEncoder

public object JsonObjectSerializer : KSerializer<JsonObject> {
    override val descriptor: SerialDescriptor get() = JsonObjectDescriptor

    override fun serialize(encoder: Encoder, value: JsonObject) {
        // The return value is unused. The call runs before any map output is written.
        encoder.asJsonEncoder()
        MapCodec(JsonElementSerializer).serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): JsonObject {
        decoder.asJsonDecoder()
        // The decoded map is cast to String keys and JsonElement values before being wrapped.
        return JsonObject(MapCodec(JsonElementSerializer).decodeMap(decoder) as Map<String, JsonElement>)
    }
}

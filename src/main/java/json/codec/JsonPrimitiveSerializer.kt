/*
 * JsonPrimitiveSerializer reads and writes JsonPrimitive values, and works only with JSON encoders
 * and decoders. Its descriptor declares a STRING primitive kind under the JsonPrimitive name.
 * Decoding reads one whole JSON element and rejects anything that is not a primitive. Encoding
 * hands JsonNull to JsonNullSerializer and every other value to JsonLiteralSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package json.codec

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.internal.JsonDecodingException
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.JsonLiteralSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonNullSerializer
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder

internal object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildSerialDescriptor("kotlinx.serialization.json.JsonPrimitive", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        // The next value is read whatever its shape, so input such as {"a":1} arrives here as a
        // JsonObject.
        val result = decoder.asJsonDecoder().decodeJsonElement()
        if (result !is JsonPrimitive) {
            // The message names the class that was found, and the element's text goes into the
            // exception as well.
            throw JsonDecodingException(
                -1,
                "Unexpected JSON element, expected JsonPrimitive, had ${result::class}",
                result.toString()
            )
        }
        return result
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        // Called only for its check that this is a JSON encoder.
        encoder.asJsonEncoder()
        // Any primitive that is not JsonNull is cast to JsonLiteral, so a value of another
        // JsonPrimitive type fails with ClassCastException.
        when (value) {
            is JsonNull -> encoder.encodeSerializableValue(JsonNullSerializer, value)
            else -> encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}

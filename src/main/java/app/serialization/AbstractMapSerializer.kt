/*
 * A kotlinx.serialization serializer that stores a ParamKey-to-String map as one JSON string, with
 * Gson doing the JSON work in both directions. Decoding always returns an EnumMap keyed by
 * ParamKey.
 */
package app.serialization

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import params.ParamKey
import java.util.AbstractMap
import java.util.EnumMap

internal object AbstractMapSerializer : KSerializer<AbstractMap<ParamKey, String>> {

  override val descriptor =
    PrimitiveSerialDescriptor("ABSTRACT_MAP", PrimitiveKind.STRING)

  override fun deserialize(decoder: Decoder): AbstractMap<ParamKey, String> {
    val encodedString = decoder.decodeString()
    // The TypeToken keeps the generic key and value types, so Gson turns JSON keys into ParamKey
    // values.
    val typeToken = object : TypeToken<Map<ParamKey, String>>() {}.type
    val map: Map<ParamKey, String> = Gson().fromJson(encodedString, typeToken)
    // EnumMap's map constructor cannot learn the key type from an empty non-EnumMap and throws. An
    // empty result therefore uses the class-based constructor.
    return if (map.isNotEmpty()) EnumMap(map) else EnumMap(ParamKey::class.java)
  }

  override fun serialize(encoder: Encoder, value: AbstractMap<ParamKey, String>) =
    encoder.encodeString(
      Gson().toJsonTree(value).toString()
    )
}

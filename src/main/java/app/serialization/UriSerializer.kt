/*
 * Serializes an Android Uri as its string form and rebuilds it with Uri.parse, so it encodes as a
 * plain string.
 */
package app.serialization

import android.net.Uri
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UriSerializer : KSerializer<Uri> {

  override val descriptor =
    PrimitiveSerialDescriptor("URI", PrimitiveKind.STRING)

  /**
   * Uri.parse does not validate, so any decoded string yields a Uri.
   */
  override fun deserialize(decoder: Decoder) = Uri.parse(decoder.decodeString())
  override fun serialize(encoder: Encoder, value: Uri) =
    encoder.encodeString(value.toString())
}

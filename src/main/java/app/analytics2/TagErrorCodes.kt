/*
 * Names the string resources used as error messages when a streaming tag misses a required value.
 */
package app.analytics2

import fr.telrobex.zouzous.R

/**
 * Messages (string resources) of a streaming tag that cannot be built, one per missing value.
 */
object TagErrorCodes {
    val MISSING_SERIAL: Int = R.string.streaming_tag_missing_serial
    val MISSING_CONSENT_TYPE: Int = R.string.streaming_tag_missing_consent_type
    val MISSING_STREAM_NAME: Int = R.string.streaming_tag_missing_stream_name
    val MISSING_STREAMING_TYPE: Int = R.string.streaming_tag_missing_streaming_type
    val MISSING_MEDIA_PROVIDER: Int = R.string.streaming_tag_missing_media_provider
    /**
     * Despite its generic name, this points at the message for a missing timeshift offset.
     */
    val MISSING_VARIANT_EXTRA_VALUE: Int = R.string.streaming_tag_missing_timeshift_offset
    /**
     * Likewise, this is the message for a missing player position.
     */
    val MISSING_EXTRA_VALUE: Int = R.string.streaming_tag_missing_position
}

/*
 * Checks an event builder for its required fields before a tag is created, and throws a
 * TagCreationException carrying the message looked up from the first failing check's error code.
 */
package app.streamtag

import app.analytics.EventBuilder
import app.analytics2.TagErrorCodes
import app.net.AppContext
import app.analytics.LiveEventBuilder
import app.analytics.SessionBuilder
import params.ParamKey
import streaming.ReplayMode
import fr.evdevio.streamingtagkotlin.exception.TagCreationException

object StreamTagValidator {

    fun validate(streamingTaggerBuilder: EventBuilder) {

        // Only the first matching branch counts, so a builder missing both serial and stream name
        // reports MISSING_SERIAL alone.
        val errorResId = when {
            streamingTaggerBuilder.serial.isNullOrBlank() -> TagErrorCodes.MISSING_SERIAL
            streamingTaggerBuilder.consentType == null -> TagErrorCodes.MISSING_CONSENT_TYPE
            streamingTaggerBuilder.streamName.isNullOrBlank() -> TagErrorCodes.MISSING_STREAM_NAME
            streamingTaggerBuilder.streamingType == null -> TagErrorCodes.MISSING_STREAMING_TYPE
            streamingTaggerBuilder.params[ParamKey.MEDIA_PROVIDER].isNullOrBlank() -> TagErrorCodes.MISSING_MEDIA_PROVIDER
            // The timeshift offset is required only for a LiveEventBuilder whose streaming type is
            // LIVE_TIMESHIFTING; other live types pass without it.
            streamingTaggerBuilder is LiveEventBuilder && streamingTaggerBuilder.streamingType == ReplayMode.LIVE_TIMESHIFTING && streamingTaggerBuilder.timeshiftOffset == null -> TagErrorCodes.MISSING_VARIANT_EXTRA_VALUE
            streamingTaggerBuilder is SessionBuilder && streamingTaggerBuilder.position == null -> TagErrorCodes.MISSING_EXTRA_VALUE
            else -> null
        }

        // A null code means every check passed and validate returns normally.
        errorResId?.let {
            throw TagCreationException(AppContext.getStringResource(it))
        }
    }
}

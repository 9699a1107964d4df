// Stand-in for androidx.tvprovider (TvContractCompat): not served by the registry. Only the
// tables and columns the TV channels code uses; the same URIs and column names as the platform's TvContract.
package androidx.tvprovider.media.tv

import android.net.Uri

class TvContractCompat private constructor() {

    object Channels {
        @JvmField val CONTENT_URI: Uri = Uri.parse("content://android.media.tv/channel")
        const val COLUMN_DISPLAY_NAME = "display_name"
        const val COLUMN_APP_LINK_INTENT_URI = "app_link_intent_uri"
        const val COLUMN_TYPE = "type"
        const val TYPE_PREVIEW = "TYPE_PREVIEW"
    }

    object PreviewPrograms {
        @JvmField val CONTENT_URI: Uri = Uri.parse("content://android.media.tv/preview_program")
        const val COLUMN_CHANNEL_ID = "channel_id"
    }

    object WatchNextPrograms {
        @JvmField val CONTENT_URI: Uri = Uri.parse("content://android.media.tv/watch_next_program")
        const val COLUMN_WATCH_NEXT_TYPE = "watch_next_type"
        const val COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS = "last_engagement_time_utc_millis"
        const val WATCH_NEXT_TYPE_CONTINUE = 0
        const val WATCH_NEXT_TYPE_NEXT = 1
    }

    /** Columns the programs of both tables share. */
    internal object ProgramColumns {
        /**
         * These names are internal to the stub, so app code reaches the program columns only
         * through the builders; the library exposes them as a public ProgramColumns interface with
         * COLUMN_-prefixed names.
         */
        const val ID = "_id"
        const val TYPE = "type"
        const val TITLE = "title"
        const val DESCRIPTION = "short_description"
        const val INTERNAL_PROVIDER_ID = "internal_provider_id"
        const val POSTER_ART_URI = "poster_art_uri"
        const val POSTER_ART_ASPECT_RATIO = "poster_art_aspect_ratio"
        const val THUMBNAIL_URI = "thumbnail_uri"
        const val INTENT_URI = "intent_uri"
        const val DURATION_MILLIS = "duration_millis"
        const val LAST_PLAYBACK_POSITION_MILLIS = "last_playback_position_millis"
        const val END_TIME_UTC_MILLIS = "end_time_utc_millis"
        const val SERIES_ID = "series_id"
        const val EPISODE_DISPLAY_NUMBER = "episode_display_number"
        const val SEASON_DISPLAY_NUMBER = "season_display_number"
    }
}

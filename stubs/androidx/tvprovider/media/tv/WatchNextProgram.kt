// Stand-in for androidx.tvprovider.media.tv.WatchNextProgram: not served by the registry. A program
// of the launcher's Watch Next row, held as its ContentValues; only the members the TV channels code calls.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import androidx.tvprovider.media.tv.TvContractCompat.ProgramColumns
import androidx.tvprovider.media.tv.TvContractCompat.WatchNextPrograms

class WatchNextProgram private constructor(private val values: ContentValues) {

    val id: Long get() = values.getAsLong(ProgramColumns.ID) ?: -1L

    val internalProviderId: String? get() = values.getAsString(ProgramColumns.INTERNAL_PROVIDER_ID)

    val intentUri: Uri? get() = values.getAsString(ProgramColumns.INTENT_URI)?.let(Uri::parse)

    val seriesId: String? get() = values.getAsString(ProgramColumns.SERIES_ID)

    /**
     * An unset end time reads as 0 here, where the library returns its invalid value of -1.
     */
    val endTimeUtcMillis: Long get() = values.getAsLong(ProgramColumns.END_TIME_UTC_MILLIS) ?: 0L

    val watchNextType: Int get() = values.getAsInteger(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE) ?: -1

    fun toContentValues(): ContentValues = ContentValues(values).apply { remove(ProgramColumns.ID) }

    class Builder {
        private val values = ContentValues()

        fun setType(type: Int): Builder = apply { values.put(ProgramColumns.TYPE, type) }

        fun setWatchNextType(type: Int): Builder = apply { values.put(WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, type) }

        fun setTitle(title: String?): Builder = apply { values.put(ProgramColumns.TITLE, title) }

        fun setInternalProviderId(id: String?): Builder = apply { values.put(ProgramColumns.INTERNAL_PROVIDER_ID, id) }

        fun setDescription(description: String?): Builder = apply { values.put(ProgramColumns.DESCRIPTION, description) }

        fun setDurationMillis(millis: Int): Builder = apply { values.put(ProgramColumns.DURATION_MILLIS, millis) }

        fun setLastPlaybackPositionMillis(millis: Int): Builder = apply { values.put(ProgramColumns.LAST_PLAYBACK_POSITION_MILLIS, millis) }

        fun setLastEngagementTimeUtcMillis(millis: Long): Builder = apply { values.put(WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS, millis) }

        fun setPosterArtAspectRatio(ratio: Int): Builder = apply { values.put(ProgramColumns.POSTER_ART_ASPECT_RATIO, ratio) }

        fun setPosterArtUri(uri: Uri?): Builder = apply { values.put(ProgramColumns.POSTER_ART_URI, uri?.toString()) }

        fun setIntentUri(uri: Uri?): Builder = apply { values.put(ProgramColumns.INTENT_URI, uri?.toString()) }

        fun setSeriesId(id: String?): Builder = apply { values.put(ProgramColumns.SERIES_ID, id) }

        fun setEndTimeUtcMillis(millis: Long): Builder = apply { values.put(ProgramColumns.END_TIME_UTC_MILLIS, millis) }

        fun setEpisodeNumber(number: Int): Builder = apply { values.put(ProgramColumns.EPISODE_DISPLAY_NUMBER, number.toString()) }

        fun setSeasonNumber(number: Int): Builder = apply { values.put(ProgramColumns.SEASON_DISPLAY_NUMBER, number.toString()) }

        fun build(): WatchNextProgram = WatchNextProgram(ContentValues(values))
    }

    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): WatchNextProgram =
            WatchNextProgram(ContentValues().also { DatabaseUtils.cursorRowToContentValues(cursor, it) })
    }
}

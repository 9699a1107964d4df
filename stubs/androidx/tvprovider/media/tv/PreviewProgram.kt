// Stand-in for androidx.tvprovider.media.tv.PreviewProgram: not served by the registry. A program
// of a preview channel, held as its ContentValues; only the members the TV channels code calls.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import androidx.tvprovider.media.tv.TvContractCompat.ProgramColumns

class PreviewProgram private constructor(private val values: ContentValues) {

    val id: Long get() = values.getAsLong(ProgramColumns.ID) ?: -1L

    val channelId: Long get() = values.getAsLong(TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID) ?: -1L

    val internalProviderId: String? get() = values.getAsString(ProgramColumns.INTERNAL_PROVIDER_ID)

    fun toContentValues(): ContentValues = ContentValues(values).apply { remove(ProgramColumns.ID) }

    class Builder {
        private val values = ContentValues()

        fun setChannelId(channelId: Long): Builder = apply { values.put(TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID, channelId) }

        fun setType(type: Int): Builder = apply { values.put(ProgramColumns.TYPE, type) }

        fun setTitle(title: String?): Builder = apply { values.put(ProgramColumns.TITLE, title) }

        fun setInternalProviderId(id: String?): Builder = apply { values.put(ProgramColumns.INTERNAL_PROVIDER_ID, id) }

        fun setPosterArtUri(uri: Uri?): Builder = apply { values.put(ProgramColumns.POSTER_ART_URI, uri?.toString()) }

        fun setThumbnailUri(uri: Uri?): Builder = apply { values.put(ProgramColumns.THUMBNAIL_URI, uri?.toString()) }

        fun setIntentUri(uri: Uri?): Builder = apply { values.put(ProgramColumns.INTENT_URI, uri?.toString()) }

        fun build(): PreviewProgram = PreviewProgram(ContentValues(values))
    }

    companion object {
        @JvmStatic
        fun fromCursor(cursor: Cursor): PreviewProgram =
            PreviewProgram(ContentValues().also { DatabaseUtils.cursorRowToContentValues(cursor, it) })
    }
}

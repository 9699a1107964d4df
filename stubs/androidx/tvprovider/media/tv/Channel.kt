// Stand-in for androidx.tvprovider.media.tv.Channel: not served by the registry. A channel row of
// the TV provider, held as its ContentValues; only the members the TV channels code calls.
package androidx.tvprovider.media.tv

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.net.Uri
import androidx.tvprovider.media.tv.TvContractCompat.Channels

class Channel private constructor(private val values: ContentValues) {

    val id: Long get() = values.getAsLong(TvContractCompat.ProgramColumns.ID) ?: -1L

    val displayName: String? get() = values.getAsString(Channels.COLUMN_DISPLAY_NAME)

    val appLinkIntentUri: Uri? get() = values.getAsString(Channels.COLUMN_APP_LINK_INTENT_URI)?.let(Uri::parse)

    /** The row to insert or update (without its id, which the provider gives). */
    fun toContentValues(): ContentValues = ContentValues(values).apply { remove(TvContractCompat.ProgramColumns.ID) }

    class Builder {
        private val values = ContentValues()

        fun setDisplayName(displayName: String?): Builder = apply { values.put(Channels.COLUMN_DISPLAY_NAME, displayName) }

        fun setAppLinkIntentUri(uri: Uri?): Builder = apply { values.put(Channels.COLUMN_APP_LINK_INTENT_URI, uri?.toString()) }

        fun setType(type: String): Builder = apply { values.put(Channels.COLUMN_TYPE, type) }

        fun build(): Channel = Channel(ContentValues(values))
    }

    companion object {
        /** The channel of the cursor's current row. */
        @JvmStatic
        fun fromCursor(cursor: Cursor): Channel = Channel(ContentValues().also { DatabaseUtils.cursorRowToContentValues(cursor, it) })
    }
}

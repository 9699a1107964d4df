/*
 * Builds empty MatrixCursors with one fixed set of suggestion columns, and callers fill in the
 * rows.
 */
package cursors

import android.app.SearchManager
import android.database.MatrixCursor
import android.provider.BaseColumns

/** The cursor of the TV's global search suggestions: the columns the system search reads. */
object CursorFactory {

    /**
     * Each row added to the cursor must give its values in this order, with the id first and the
     * duration last.
     */
    val COLUMNS = arrayOf(
        BaseColumns._ID,
        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
        SearchManager.SUGGEST_COLUMN_TEXT_1,
        SearchManager.SUGGEST_COLUMN_TEXT_2,
        SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
        SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR,
        SearchManager.SUGGEST_COLUMN_DURATION,
    )

    /**
     * Returns a new cursor with no rows on every call.
     */
    fun create(): MatrixCursor = MatrixCursor(COLUMNS)
}

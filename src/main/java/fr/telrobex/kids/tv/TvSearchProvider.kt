/*
 * Serves search suggestions: query joins the selection arguments into one text, blocks until the
 * search engine's flow yields a SearchResponse, and turns it through toCursor and addRow into
 * suggestion rows. The engine and the image URL builder are fetched lazily from the application
 * module and share one coroutine scope, which shutdown cancels. The other operations change
 * nothing.
 */
package fr.telrobex.kids.tv

import android.app.SearchManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import cursors.CursorFactory
import fr.telrobex.kids.tv.application.TvApplication
import image.ImageType
import image.ImageUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import search.SearchApi
import search.SearchEngine
import search.SearchItem

class TvSearchProvider : ContentProvider() {

    /**
     * Shared with the search engine; once shutdown cancels it, later queries fail instead of
     * running.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Lazy because the context is only set once the provider is attached; the cast throws if the
     * application is not a TvApplication.
     */
    private val searchEngine: SearchEngine by lazy {
        (context?.applicationContext as TvApplication).tvModule.searchEngine(scope)
    }

    private val imageLoader: ImageUrlBuilder by lazy {
        (context?.applicationContext as TvApplication).tvModule.imageLoader()
    }

    override fun onCreate(): Boolean = true

    // Blocks until the first search response has been turned into a cursor
    override fun query(
        uri: Uri,
        projection: Array<String?>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor? = runBlocking {
        withContext(scope.coroutineContext) {
            // A null array gives an empty query, and ["lion", "king"] becomes "lion king".
            val query = (selectionArgs ?: emptyArray()).joinToString(" ")
            val flow = searchEngine.search(query)

            // Other emissions are skipped; first() waits for a response and throws if the flow
            // ends without one.
            flow
                .filterIsInstance<SearchApi.SearchResponse>()
                .map { response -> response.toCursor() }
                .first()
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int = 0

    override fun shutdown() {
        super.shutdown()
        scope.cancel()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int = 0

    private fun SearchApi.SearchResponse.toCursor(): Cursor {
        return CursorFactory.create().apply {
            // At most one featured item is added, placed before all regular items.
            featured.firstOrNull()?.let { addRow(it) }
            items.forEach {
                addRow(it)
            }
        }
    }

    private fun MatrixCursor.addRow(
        searchItem: SearchItem
    ): MatrixCursor.RowBuilder {
        val imagePath = imageLoader.getUrl(searchItem.imageId, ImageType.Thumbnail, 400)
        return newRow().add(BaseColumns._ID, searchItem.id)
            .add(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, searchItem.url.removePrefix("okoo://"))
            .add(SearchManager.SUGGEST_COLUMN_TEXT_1, searchItem.title)
            .add(SearchManager.SUGGEST_COLUMN_TEXT_2, searchItem.subtitle)
            .add(SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE, imagePath)
            .add(SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR, " ")
            .add(SearchManager.SUGGEST_COLUMN_DURATION, searchItem.durationInMs)
    }
}

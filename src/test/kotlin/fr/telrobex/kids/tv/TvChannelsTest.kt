/*
 * Checks channel publication and Watch Next against FakeTvProvider, an in-memory provider
 * registered under the TV authority. Its rows sit in per-table maps keyed by generated ids. The
 * test publishes the same channel twice with different items and expects one channel holding only
 * the last items. It then runs two item transitions and expects Watch Next to hold only the video
 * left as Continue.
 */
package fr.telrobex.kids.tv

import android.app.Application
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.tvprovider.media.tv.TvContractCompat
import app.channel.Channel
import app.channel.ChannelHandlerFactory
import app.channel.ChannelItem
import app.channel.ItemType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Channels' rules: a channel met again has its programs replaced; Watch Next keeps the video left, as Continue (the journey from the start: TvStartTest). */
@RunWith(RobolectricTestRunner::class)
class TvChannelsTest {
    @After fun tearDown() { stopKoin() }

    @Test fun channelIsPublishedAndWatchedVideosGoToWatchNext() {
        // Registered under android.media.tv, so the TvContractCompat URIs reach this provider.
        val tv = Robolectric.buildContentProvider(FakeTvProvider::class.java).create("android.media.tv").get()
        val tvModule = TvKoin.start(ApplicationProvider.getApplicationContext<Application>())
        val channels = tvModule.getKoin().get<ChannelHandlerFactory>()

        val handler = channels.createHandler("Kids", "kidsapp")
        runBlocking {
            // The same channel name twice: the second call must replace p1 and p2 with p3 in that
            // channel, not add a second one.
            handler.selectChannel(Channel("À voir", "kidsapp://", 0, listOf(item("p1", ItemType.Recommended), item("p2", ItemType.Recommended)), true))
            handler.selectChannel(Channel("À voir", "kidsapp://", 0, listOf(item("p3", ItemType.Recommended)), true))
        }
        val channel = tv.rows(TvContractCompat.Channels.CONTENT_URI).single()
        // The display name joins the handler's name and the channel's with " : ".
        assertEquals("Kids : À voir", channel["display_name"])
        val programs = tv.rows(TvContractCompat.PreviewPrograms.CONTENT_URI)
        // Only p3 remains, so the earlier programs were removed.
        assertEquals(listOf("p3"), programs.map { it["internal_provider_id"] })
        // The program points at the channel's generated _id.
        assertEquals(channel["_id"], programs.single()["channel_id"])

        val watchNext = channels.createItemTransition("kidsapp")
        runBlocking {
            // v1 moves on to v2, then v2 is left with no next; only v2 may stay in Watch Next.
            watchNext.onTransition(item("v1", ItemType.Continue), item("v2", ItemType.Next))
            watchNext.onTransition(item("v2", ItemType.Continue), null)
        }
        val row = tv.rows(TvContractCompat.WatchNextPrograms.CONTENT_URI)
        assertEquals(listOf("v2"), row.map { it["internal_provider_id"] })
        // In TvContractCompat, type 0 is WATCH_NEXT_TYPE_CONTINUE.
        assertEquals(0, row.single()["watch_next_type"])
    }

    /**
     * All items share program p1 and 30 of 300 seconds of progress; only the id and type differ
     * between calls.
     */
    private fun item(id: String, type: ItemType) = ChannelItem(
        type = type, id = id, title = "Vidéo $id", programId = "p1", progressInSec = 30, durationInSec = 300,
        thumbnailUrl = "http://localhost/$id.jpg", deeplink = "kidsapp://video/$id", episode = null, season = null, expirationDate = null,
    )

    /** The TV provider's tables (channels, preview programs, Watch Next), in memory. */
    class FakeTvProvider : ContentProvider() {
        // Maps a table name, the URI's first path segment, to its rows keyed by id; linked maps
        // keep insertion order for rows().
        private val tables = mutableMapOf<String, MutableMap<Long, Map<String, Any?>>>()
        // A single counter for all tables, so ids never repeat across tables; the first insert
        // gets 1.
        private var nextId = 1L

        // Looks only at the first path segment; an unknown table gives an empty list.
        @Synchronized fun rows(uri: Uri): List<Map<String, Any?>> = tables[uri.pathSegments[0]].orEmpty().values.toList()

        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null

        @Synchronized override fun insert(uri: Uri, values: ContentValues?): Uri {
            // Stores a new map of the values plus _id and returns the URI with the id appended,
            // which update and delete later parse.
            val id = nextId++
            tables.getOrPut(uri.pathSegments[0]) { linkedMapOf() }[id] =
                values!!.keySet().associateWith { values.get(it) } + ("_id" to id)
            return ContentUris.withAppendedId(uri, id)
        }

        // Ignores projection, selection and sort; the columns are the union of all rows' keys, and
        // a row without a key gets null there.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            val rows = rows(uri)
            val columns = rows.flatMap { it.keys }.distinct().toTypedArray()
            return MatrixCursor(columns).apply { rows.forEach { row -> addRow(columns.map { row[it] }) } }
        }

        @Synchronized override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            // Merges the new values over the row's old ones; a missing table or id changes nothing
            // and returns 0.
            val row = tables[uri.pathSegments[0]]?.get(ContentUris.parseId(uri)) ?: return 0
            tables[uri.pathSegments[0]]!![ContentUris.parseId(uri)] = row + values!!.keySet().associateWith { values.get(it) }
            return 1
        }

        // Returns 1 only when a row with that id was removed.
        @Synchronized override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int =
            if (tables[uri.pathSegments[0]]?.remove(ContentUris.parseId(uri)) != null) 1 else 0
    }
}

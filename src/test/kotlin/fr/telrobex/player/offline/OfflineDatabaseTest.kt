/*
 * Runs FtvOfflineDbHelper under Robolectric against a real SQLite file. Rows are keyed by video id
 * and looked up by id or by state. The second test writes a row, closes the helper, rebuilds the
 * table by hand in its version-8 shape, and stamps that version. It then closes the raw connection
 * before a new helper opens the same file, so the helper finds an older schema version.
 */
package fr.telrobex.player.offline

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import fr.telrobex.player.offline.database.FtvOfflineDbHelper
import fr.telrobex.player.offline.model.FtvOfflineState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineDatabaseTest {

    @Test
    fun downloadStateIsKeptPerVideo() {
        val db = FtvOfflineDbHelper(ApplicationProvider.getApplicationContext())
        db.put("video-1", "https://localhost/video-1.mp4", null, "{}", state = FtvOfflineState.DOWNLOADING)
        // A second put for the same id with nulls updates that row's state rather than adding a
        // row, as the single id from getAll below confirms.
        db.put("video-1", null, null, null, state = FtvOfflineState.COMPLETED)
        assertEquals(FtvOfflineState.COMPLETED.state, db.getState("video-1")?.state)
        // An id that was never stored gives null, not a default state.
        assertNull(db.getState("video-2"))
        // getAll filters on the state enum and returns entries whose video id is read through
        // video.value.
        assertEquals(listOf("video-1"), db.getAll(FtvOfflineState.State.COMPLETED).map { it.video.value })
    }

    @Test
    fun anUpgradeFromVersion8AddsTheImageColumnAndKeepsTheRows() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        FtvOfflineDbHelper(app).apply {
            put("video-1", "https://localhost/video-1.mp4", null, "{}", state = FtvOfflineState.COMPLETED)
            close()
        }
        // The table as version 8 had it: no image column
        SQLiteDatabase.openDatabase(app.getDatabasePath(FtvOfflineDbHelper.DATABASE_NAME).path, null, 0).apply {
            // The table is rebuilt without the image column by copying into a new table, dropping
            // the old one and renaming; the copy keeps the video-1 row.
            execSQL("CREATE TABLE v8 (_id TEXT PRIMARY KEY, uri TEXT, json TEXT, tracks_key TEXT, state TEXT, progress INTEGER, size INTEGER, offline_license_key TEXT, expiration_date INTEGER, quality INTEGER)")
            execSQL("INSERT INTO v8 SELECT _id, uri, json, tracks_key, state, progress, size, offline_license_key, expiration_date, quality FROM ftv_offline_entry")
            execSQL("DROP TABLE ftv_offline_entry")
            execSQL("ALTER TABLE v8 RENAME TO ftv_offline_entry")
            // Setting version writes SQLite's user_version, so the next helper sees the file as
            // version 8.
            version = 8
            close()
        }
        val db = FtvOfflineDbHelper(app)
        assertEquals(listOf("video-1"), db.getAll(FtvOfflineState.State.COMPLETED).map { it.video.value })
        // The row survives the upgrade with no image value, so imageUrl reads null; db[...] is the
        // helper's lookup by id.
        assertNull(db["video-1"]?.video?.imageUrl)
    }
}

package fr.telrobex.player.offline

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
        db.put("video-1", null, null, null, state = FtvOfflineState.COMPLETED)
        assertEquals(FtvOfflineState.COMPLETED.state, db.getState("video-1")?.state)
        assertNull(db.getState("video-2"))
        assertEquals(listOf("video-1"), db.getAll(FtvOfflineState.State.COMPLETED).map { it.video.value })
    }
}

/*
 * Builds a video whose gateway markers enable Lumen and gives it a media URL. The test then checks
 * P2pLumenManager in two steps: availability, which also depends on the view attributes, and
 * client set-up on an ExoPlayer built from the manager's own load control and bandwidth meter. The
 * client is closed before the player is released.
 */
package fr.telrobex.player.p2p

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.ExoPlayer
import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.Media
import fr.telrobex.player.core.video.player.lumen.P2pLumenManager
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.gateway.Lumen
import fr.telrobex.player.webservice.model.gateway.Markers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * P2P is set up only when the view's attributes and the video's gateway markers allow it; without
 * the native engine the delivery client stays not activated and the player keeps the video's URL.
 */
@RunWith(RobolectricTestRunner::class)
class P2pLumenManagerTest {

    @Test
    fun notActivatedClientKeepsTheVideoUrl() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val url = "http://localhost:8089/media/abc.m3u8"
        val markers = Markers(null, null, null, null, Lumen(enabled = true, contentId = "abc"))
        val video = FtvVideo.createFromId("abc").apply {
            infoOeuvre = InfoOeuvre(markers, null, null)
            media = Media(url = url)
        }
        val manager = P2pLumenManager(app)

        // Default attributes leave p2pActivated off, so markers with enabled = true are not enough
        // on their own.
        assertFalse(manager.isP2pAvailableForVideo(FtvPlayerAttrs(app, null), video))
        val attrs = FtvPlayerAttrs(app, null).apply { p2pActivated = true }
        assertTrue(manager.isP2pAvailableForVideo(attrs, video))

        // The player takes the manager's customLoadControl and customBandwidthMeter, so both exist
        // before initP2pClient is ever called.
        val player = ExoPlayer.Builder(app)
            .setLoadControl(manager.customLoadControl)
            .setBandwidthMeter(manager.customBandwidthMeter)
            .build()
        manager.initP2pClient(video, player)
        // newManifestUrl is exactly the input URL, since a client that is not activated provides
        // no other address.
        assertEquals(url, manager.newManifestUrl)
        // The client is closed while the player it was given still exists, and the player is
        // released last.
        manager.closeP2pClient()
        player.release()
    }
}

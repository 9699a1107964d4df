/*
 * Robolectric tests of FtvPlayerView and FtvPlayerImpl. They cover the phone controls, the switch
 * from live to replay controls, a full catalog playback against a local ContentServer, the
 * tunnel's neighbours, and how ContentRetrieverImpl turns gateway refusals into errors. The view
 * tests call FtvPlayer.init with a module provider before building any view. The playback test
 * points the API at the server through the kids.api.baseUrl system property and clears it
 * afterwards.
 */
package fr.telrobex.player

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RobolectricTestRunner
import contentserver.ContentServer
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.offline.exception.FtvOfflineException
import fr.telrobex.player.core.scheduler.ContentRetrieverImpl
import fr.telrobex.player.webservice.service.gateway.GatewayWebService
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession
import fr.telrobex.player.core.init.Media
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.injection.FtvModuleProvider
import fr.telrobex.player.tracking.consent.FtvConsent
import fr.telrobex.player.tracking.consent.FtvConsent.ConsentState.DISABLED
import fr.telrobex.player.ui.FtvUiManager
import com.squareup.picasso.Picasso
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FtvPlayerViewTest {

    /**
     * Sets the module provider before the view exists, then attaches the view to a started
     * activity so its layout lives in a window.
     */
    private fun phonePlayerView(): FtvPlayerView {
        FtvPlayer.init(ApplicationProvider.getApplicationContext<android.app.Application>(), object : FtvModuleProvider {
            override fun getUiModule() = FtvUiModule()
        })
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        return FtvPlayerView(activity).also { activity.setContentView(it) }
    }

    @Test
    fun playerViewBuildsThePlayerWithThePhoneControls() {
        val view = phonePlayerView()
        val player = view.player as FtvPlayerImpl
        assertTrue(player.uiManager is FtvUiManager)

        player.videoSession = FtvVideoSession(FtvVideo.createFromId("si-1001"), FtvConsent(null, DISABLED, DISABLED, DISABLED))
        // Runs the work the session change posted to the main looper; without it the state would
        // be read before the player reaches READY.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.playerState is FtvPlayerState.READY)
        assertNotNull(view.findViewById<View>(R.id.ftv_player_launcher))
        player.release()
    }

    @Test
    fun aReplayAfterALiveGetsTheReplayControls() {
        val view = phonePlayerView()
        val player = view.player as FtvPlayerImpl
        val ui = player.uiManager as FtvUiManager
        // The first frames of a live, then of a replay (as when the replay was prepared paused behind a preroll).
        ui.onFirstImpression(FtvVideo.createFromId("live").apply { media = Media(live = true) })
        // A replay has a duration (60) and no live flag. Coming after a live's impression, it must
        // still win, so the seek bar shows and the live badge is gone.
        ui.onFirstImpression(FtvVideo.createFromId("si-1001").apply { media = Media(duration = 60) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ftv_player_seek_bar).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ftv_player_live).visibility)
        player.release()
    }

    @Test
    fun aCatalogVideoGoesThroughGeolocAndGatewayAndPlaysToItsEnd() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // What Picasso's start provider does when the manifest declares it.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        val server = ContentServer()
        // start(0) takes a free port and returns its base URL, ending in '/'. The property sends
        // this test's API calls there until the finally block clears it.
        System.setProperty("kids.api.baseUrl", server.start(0))
        try {
            FtvPlayer.init(app, object : FtvModuleProvider {
                override fun getUiModule() = FtvUiModule()
            })
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val view = FtvPlayerView(activity)
            activity.setContentView(view)
            val player = view.player as FtvPlayerImpl
            var error: FtvPlayerException? = null
            player.setListener(object : FtvPlayerListener {
                override fun onError(exception: FtvPlayerException, media: FtvVideo?) { error = exception }
            })
            // With autoStart, playback can run to ENDED without the test calling play.
            player.attributes.autoStart = true
            player.videoSession = FtvVideoSession(FtvVideo.createFromId("si-1001"), FtvConsent(null, DISABLED, DISABLED, DISABLED))

            // Waits at most 20 s of wall time. Each round advances the main looper by 10 ms of its
            // clock and sleeps 2 ms of real time so the server's threads can answer.
            val until = System.currentTimeMillis() + 20_000
            while (error == null && player.playerState !is FtvPlayerState.ENDED && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
                Thread.sleep(2)
            }
            assertNull(error?.let { "${it.code} ${it.errorDetails}" })
            assertEquals("Le grand chêne", player.videoSession?.video?.infoOeuvre?.meta?.title)
            // The server answers /videos/si-1001 with a clear media URL under /media/video/, a
            // .wav for a video without a picture track.
            assertTrue(player.videoSession?.video?.media?.url.orEmpty().endsWith("/media/video/1001.wav"))
            // as? yields null if the loop timed out before ENDED, so the assertion fails instead
            // of a cast throwing.
            assertTrue((player.playerState as? FtvPlayerState.ENDED)?.cause == StopCause.VideoEndReached)
            player.release()
        } finally {
            // Runs even when an assertion fails, so later tests in the same JVM don't inherit a
            // URL to a stopped server.
            System.clearProperty("kids.api.baseUrl")
            server.stop()
        }
    }

    @Test
    fun theTunnelGivesTheNeighboursOfTheCurrentVideo() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val player = FtvPlayerImpl(activity)
        val consent = FtvConsent(null, DISABLED, DISABLED, DISABLED)
        val sessions = listOf("a", "b", "c").map { FtvVideoSession(FtvVideo.createFromId(it), consent) }
        player.setTunnelListener(object : FtvTunnelListener {
            // indexOfFirst gives -1 for a video outside the list; takeIf turns that into null.
            override fun getVideoPosition(video: FtvVideo) = sessions.indexOfFirst { it.video == video }.takeIf { it >= 0 }
            // getOrNull returns null before the first and after the last position, which is how
            // the tunnel's ends have no neighbour.
            override fun getVideoSession(videoPosition: Int) = sessions.getOrNull(videoPosition)
            override fun getTunnelSize() = sessions.size
        })

        player.videoSession = sessions[1]
        // The pair holds the session's position (1 for "b") and the tunnel's size (3).
        assertEquals(Pair(1, 3), player.getTunnelIndexAndSize())
        assertEquals("a", player.getPreviousVideo()?.video?.value)
        assertEquals("c", player.getNextVideo()?.video?.value)

        player.videoSession = sessions[0]
        assertNull(player.getPreviousVideo())
        player.videoSession = sessions[2]
        assertNull(player.getNextVideo())
        player.release()
    }

    @Test
    fun aGatewayRefusalKeepsItsTextsOffTheNextError() = runBlocking {
        // Each gateway call takes the next reply in order: first a 404 whose JSON carries a
        // message and can_retry, then a 400 with an empty body. A third call would find the deque
        // empty and throw.
        val replies = ArrayDeque(listOf(404 to """{"code":1004,"message":"Pas ici","can_retry":true}""", 400 to ""))
        // Every method of the interface answers this way, whatever was called.
        val gateway = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GatewayWebService::class.java)) { _, _, _ ->
            replies.removeFirst().let { (code, body) -> Response.error<ResponseBody>(code, body.toResponseBody()) }
        } as GatewayWebService
        val retriever = ContentRetrieverImpl(ApplicationProvider.getApplicationContext(), gateway)
        // The cast fails if a retrieval succeeds or throws anything other than FtvPlayerException.
        val errors = List(2) { runCatching { retriever.retrieve(FtvVideo.createFromId("si-1001"), "") }.exceptionOrNull() as FtvPlayerException }
        assertEquals("Pas ici", errors[0].message)
        assertTrue(errors[0].canRetry())
        // The second error comes from an empty body, so neither the first error's message nor its
        // retry flag may carry over.
        assertTrue(errors[1].message != "Pas ici" && !errors[1].canRetry())
        // A download refused the same way keeps the server's message (FtvOfflineWorker's wrapping).
        assertEquals("Pas ici", FtvOfflineException(errors[0].error!!, errors[0]).message)
    }
}

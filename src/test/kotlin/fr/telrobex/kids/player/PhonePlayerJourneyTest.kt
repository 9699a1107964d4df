/*
 * Checks the player's app-level journeys from a phone. openVideo walks home, opens a deep link,
 * captures the PlayerActivity intent the app starts and builds that activity. The tests then check
 * playback, the app state after back or after the end, an error screen with retry, and control
 * through the media session. appState reads the private appStateMachine of the session by
 * reflection, so assertions can tie player events to app states. idle and waitInRealTime drive the
 * waits, and longIdle repeats idle for slower transitions.
 */
package fr.telrobex.kids.player

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.state.AppState
import com.squareup.picasso.Picasso
import fr.telrobex.kids.PhoneJourney
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.FtvPlayerView
import fr.telrobex.player.core.state.FtvPlayerState
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The video player's jobs from the phone's launcher: once home, a deep link to a video makes the
 * state machine start PlayerActivity, built here from the intent the program made. The stand-in's
 * clips play in real time ([fr.telrobex.kids.RealTimeAudio]).
 */
@Config(shadows = [fr.telrobex.kids.RealTimeAudio::class])
class PhonePlayerJourneyTest : PhoneJourney() {

    /**
     * The default link opens video 1001; other tests pass links to the last video or to one the
     * gateway refuses.
     */
    private fun openVideo(link: String = "kidsapp://6/video/petits-explorateurs/1001"): PlayerActivity {
        // What Picasso's start provider (declared in the manifest) does in the program.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        walkTo(HomeFragment::class.java)
        val launcher = activity
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        var started: Intent? = null
        // Either the new MainActivity or the earlier launcher may have started the player, so both
        // are checked; the app state goes in the failure message.
        assertTrue("no activity started, state ${appState()}", idle {
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(launcher).nextStartedActivity
            started != null
        })
        // A wrong route fails here, naming the class, instead of failing later while the activity
        // is built.
        assertEquals(PlayerActivity::class.java.name, started!!.component?.className)
        return Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
    }

    /**
     * Reflection on a private field: renaming appStateMachine or giving it a type other than
     * PlayerCommands breaks this helper and every message that uses it.
     */
    private fun appState(): AppState = app.appModule.session.javaClass.getDeclaredField("appStateMachine")
        .apply { isAccessible = true }.get(app.appModule.session).let { (it as app.state.PlayerCommands).state }

    /**
     * The cast requires the view's player to be FtvPlayerImpl; the tests read its session and
     * state.
     */
    private fun PlayerActivity.player() = findViewById<FtvPlayerView>(R.id.playerView).player as FtvPlayerImpl

    /** Waits until the player plays, in small steps of the looper's clock. */
    private fun PlayerActivity.playing(): FtvPlayerImpl = player().also { p ->
        assertTrue("state ${p.playerState}, app ${appState()}", waitInRealTime { p.isPlaying })
    }

    /**
     * Retries idle up to 25 times and stops at the first success, giving slow transitions such as
     * a clip's end or the activity finishing more time than one idle.
     */
    private fun longIdle(until: () -> Boolean) = (1..25).any { idle(until) }

    @Test
    fun a_theVideoPlaysInThePlayer() {
        val player = openVideo().playing()
        // The title comes from the metadata loaded for video 1001.
        assertEquals("Le grand chêne", player.videoSession?.video?.infoOeuvre?.meta?.title)
        assertTrue(appState() is AppState.Player)
    }

    @Test
    fun c_closingThePlayerReturnsToTheProgram() {
        val screen = openVideo()
        screen.playing()
        // After back, the screen must finish and the app must return to the program's content
        // state.
        screen.onBackPressed()
        assertTrue("app ${appState()}", longIdle { screen.isFinishing })
        assertTrue("app ${appState()}", appState() is AppState.Content.Program)
    }

    @Test
    fun d_theEndOfTheLastVideoClosesThePlayer() {
        val screen = openVideo("kidsapp://6/video/robots-du-cosmos/2002")
        val player = screen.playing()
        // 2002 is the last video, so after ENDED nothing follows: the screen finishes and the app
        // leaves the Player state.
        assertTrue("state ${player.playerState}", longIdle { player.playerState is FtvPlayerState.ENDED })
        assertTrue("app ${appState()}", longIdle { screen.isFinishing })
        assertTrue("app ${appState()}", appState() !is AppState.Player)
    }

    @Test
    fun e_aVideoTheGatewayRefusesShowsTheInterruptionWithRetry() {
        // Video 2101 is refused, so playing() is not called; the state goes to ERROR instead.
        val screen = openVideo("kidsapp://6/video/atelier-magique/2101")
        val player = screen.player()
        assertTrue("state ${player.playerState}", longIdle { player.playerState == FtvPlayerState.ERROR })
        val retry = screen.findViewById<TextView>(R.id.ftv_player_message_button)
        assertTrue(screen.findViewById<View>(R.id.ftv_player_error).isShown && retry.isShown)
        retry.performClick() // asks the gateway again, which refuses again
        // The state must be ERROR again with the button still shown, so a failed retry must bring
        // the error view back.
        assertTrue("refused again", longIdle { player.playerState == FtvPlayerState.ERROR && retry.isShown })
    }

    @Test
    fun f_theMediaSessionDrivesThePlayer() {
        val player = openVideo().playing()
        // The `!!` fails the test at once if playing has not created a session.
        val session = player.mediaSession!!
        assertTrue(session.isActive)
        // Pause and play come through the media session instead of the on-screen buttons, and idle
        // awaits each.
        session.command("dispatchPause")
        assertTrue(idle { !player.isPlaying })
        session.command("dispatchPlay")
        assertTrue(idle { player.isPlaying })
    }
}

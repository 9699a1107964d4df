package fr.telrobex.kids.player

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.picasso.Picasso
import fr.telrobex.kids.DisplaySurface
import fr.telrobex.kids.PhoneJourney
import fr.telrobex.kids.RealTimeAudio
import fr.telrobex.kids.addPictureDecoder
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.FtvPlayerView
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player's controls from the phone's launcher: a deep link plays the stand-in's picture video
 * (2001, with the gateway's skip-intro marker) in PlayerActivity; its first rendered frame puts the
 * controller in the window. The clips play in real time ([RealTimeAudio]) and last 3 s, so each
 * test pauses the video as soon as the controls show.
 */
@Config(shadows = [DisplaySurface::class, RealTimeAudio::class])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhonePlayerControlsJourneyTest : PhoneJourney() {

    private lateinit var ui: PlayerActivity
    /**
     * Looked up afresh on every access, so it always gives the current activity's player; reading
     * it before openPaused has set `ui` throws, because `ui` is lateinit.
     */
    private val player get() = ui.findViewById<FtvPlayerView>(R.id.playerView).player as FtvPlayerImpl
    private fun view(id: Int): View = ui.findViewById(id)
    /**
     * False both when the view is missing and when it or an ancestor is hidden, so a wait on it
     * keeps polling rather than failing.
     */
    private fun shown(id: Int) = ui.findViewById<View>(id)?.isShown == true
    /**
     * Null until a video session exists; the tests compare it with ids such as si-2001.
     */
    private fun videoId() = player.videoSession?.video?.value

    /** Opens the picture video from a deep link once home, and pauses it as soon as its controls show. */
    private fun openPaused() {
        // setSingletonInstance throws once a Picasso singleton already exists, as it does after an
        // earlier test, so the failure is ignored.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        addPictureDecoder()
        walkTo(HomeFragment::class.java)
        // Kept because the deep link may start the player from this launcher activity rather than
        // from the new MainActivity that replaces `activity` next.
        val launcher = activity
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://6/video/robots-du-cosmos/2001"))).setup().get()
        var started: Intent? = null
        // Both shadows are checked because either activity may have started the player;
        // nextStartedActivity removes what it returns, so the intent is captured here once.
        assertTrue("no activity started", idle {
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(launcher).nextStartedActivity
            started != null
        })
        // Robolectric only records started activities, so the player screen is built by hand from
        // the captured intent.
        ui = Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
        // Both conditions are needed: the controller shows with the first frame, and isPlaying
        // confirms playback began, so the next click is sure to pause.
        assertTrue("controls, state ${player.playerState}", waitInRealTime { shown(R.id.ftv_player_controller_main) && player.isPlaying })
        assertTrue("si-2001" == videoId())
        // The same button toggles between play and pause; here it pauses.
        view(R.id.ftv_player_play_button).performClick()
        assertTrue("state ${player.playerState}", waitInRealTime { !player.isPlaying })
    }

    @Test
    fun a_theControlsPlayPauseAndSeekBack() {
        openPaused()
        view(R.id.ftv_player_play_button).performClick()
        // A position of at least 1 proves the clock moved after resuming, not only that the state
        // flipped.
        assertTrue(waitInRealTime { player.isPlaying && player.currentPosition >= 1 })
        view(R.id.ftv_player_play_button).performClick()
        assertTrue(waitInRealTime { !player.isPlaying })
        view(R.id.ftv_player_backward_button).performClick() // -10 s: back to the start
        // From a position of 1 or 2, a 10-s step back would go below zero, so the check expects
        // exactly 0, still on si-2001 and still paused.
        assertTrue(waitInRealTime { player.currentPosition == 0L && videoId() == "si-2001" && !player.isPlaying })
    }

    @Test
    fun b_skipIntroSeeksToTheEndOfTheGatewaysIntro() {
        // Set before openPaused so that PlayerActivity is created with the landscape
        // configuration.
        RuntimeEnvironment.setQualifiers("+land") // a phone offers the skip in landscape fullscreen
        openPaused()
        // The button may appear only after the controls settle, hence a wait rather than a direct
        // check.
        assertTrue("skip intro", waitInRealTime { shown(R.id.ftv_player_skip_intro) })
        view(R.id.ftv_player_skip_intro).performClick()
        // The stand-in's marker: an intro of 2 s from 0.
        assertTrue("at ${player.currentPosition}", waitInRealTime { player.currentPosition == 2L })
    }

    @Test
    fun c_theTunnelShowsTheProgramsVideosAndPlaysOne() {
        openPaused()
        val tunnel = ui.findViewById<RecyclerView>(R.id.ftv_player_tunnel_recycler_view)
        // The strip under the controls holds the program's playlist: its two episodes, as cards.
        assertTrue("tunnel ${tunnel.adapter?.itemCount}", waitInRealTime {
            // Position 1 must also be bound to a view holder, because the clicks below use
            // findViewHolderForAdapterPosition(1), which returns null for unbound positions.
            shown(R.id.ftv_player_tunnel_view) && tunnel.adapter?.itemCount == 2 && tunnel.findViewHolderForAdapterPosition(1) != null
        })
        // The strip's texts serve as the failure message, so a mismatch shows what was rendered.
        assertTrue(texts(tunnel), listOf("Cap sur Mars", "Les anneaux de Saturne").all { it in texts(tunnel) })
        // A first tap on a card opens the strip, the next plays the card's video.
        tunnel.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // STATE_EXPANDED is awaited before the second tap because a tap on the closed strip only
        // opens it.
        assertTrue(waitInRealTime { BottomSheetBehavior.from(tunnel).state == BottomSheetBehavior.STATE_EXPANDED })
        tunnel.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Card 1 is the second episode, whose id the session then reports as si-2002.
        assertTrue("video ${videoId()}", waitInRealTime { videoId() == "si-2002" })
    }

    @Test
    fun d_withoutAutoNextTheEndOffersPlayAgain() {
        openPaused()
        view(R.id.ftv_player_settings).performClick()
        // Lazy, so the switch is looked up only once the settings panel shows; right after the
        // click it may not be in the hierarchy yet.
        val autoNext by lazy { ui.findViewById<SwitchCompat>(R.id.settings_auto_next) }
        // Auto-next must start checked, so that the click below turns it off and not on.
        assertTrue("auto-next", waitInRealTime { shown(R.id.settings_auto_next) && autoNext.isChecked })
        autoNext.performClick() // off
        // The main controller comes back after settings close, and it is awaited before its play
        // button is used.
        view(R.id.settings_close).performClick()
        assertTrue(waitInRealTime { shown(R.id.ftv_player_controller_main) })
        // Resumes the short clip; with auto-next off, its end shows the play-again button.
        view(R.id.ftv_player_play_button).performClick()
        // This wait covers the rest of the clip playing out in real time.
        assertTrue("play again, state ${player.playerState}", waitInRealTime { shown(R.id.play_again_button) })
        view(R.id.play_again_button).performClick()
        // Play again restarts the same video, si-2001, not the next one.
        assertTrue("state ${player.playerState}", waitInRealTime { player.isPlaying && videoId() == "si-2001" })
    }
}

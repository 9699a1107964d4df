package fr.telrobex.kids

import app.state.AppState
import app.state.PlayerCommands
import app.state.PlayerUiState
import audiodialog.AudioInteractionDialogFragment
import fr.telrobex.kids.cast.CastDevice
import fr.telrobex.kids.cast.ShadowCastContext
import fr.telrobex.kids.cast.ShadowCastSession
import fr.telrobex.kids.cast.ShadowPlayServices
import fr.telrobex.kids.cast.ShadowRemoteMediaClient
import fr.telrobex.kids.cast.ShadowSessionManager
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Test

internal fun stateMachine(app: fr.telrobex.kids.application.KidsApplication) = app.appModule.session.javaClass
    .getDeclaredField("appStateMachine").apply { isAccessible = true }.get(app.appModule.session) as PlayerCommands

/** The audio interruption from the launcher: home's age button pressed while a podcast plays asks first. */
// Its own sandbox (the extra instrumented package keys it apart): Compose's frame clock outlives
// a sandbox's earlier Compose screens.
@org.robolectric.annotation.Config(instrumentedPackages = ["audiodialog"])
class PhoneAudioInteractionJourneyTest : PodcastJourney() {

    private fun stateMachine() = stateMachine(app)

    @Test
    fun changingTheAgeOverAPodcastAsksFirst() {
        openPodcastList()
        playFirstEpisode()
        find<android.view.View>(menu.MenuEntryType.Home.ordinal)!!.performClick()
        assertTrue("on ${screen()}", await { screen() is fr.telrobex.kids.home.HomeFragment })
        click(R.id.ageButton)
        assertTrue("state ${stateMachine().state}", await {
            activity.supportFragmentManager.findFragmentByTag(AudioInteractionDialogFragment.tag) != null
        })
        assertTrue(composeTexts().toString(), await { shows("Changer d'âge arrête l'écoute en cours.") })
        tap("Oui")
        // Confirmed: the audio player closes and the age change shows.
        assertTrue("state ${stateMachine().state}", await {
            stateMachine().state is AppState.Stacked.AgeChange && stateMachine().uiState == PlayerUiState.Hidden
        })
        assertTrue(await { activity.supportFragmentManager.findFragmentByTag(selreza.AgeDialogFragment.tag) != null })
    }
}

/** The audio interruption from the launcher: a program page's video played while a podcast plays asks first. */
// Its own sandbox, as above.
@org.robolectric.annotation.Config(instrumentedPackages = ["audiodialog", "audio.interaction"])
class PhoneAudioVideoInteractionJourneyTest : PodcastJourney() {

    @Test
    fun playingAVideoOverAPodcastAsksFirst() {
        openPodcastList()
        val service = playFirstEpisode()
        // The stand-in's tones last seconds where an episode lasts minutes: the episodes repeat, so the audio still plays.
        service.repeatMode = androidx.media3.common.Player.REPEAT_MODE_ALL
        var n = 0
        assertTrue(await { if (n++ % 25 == 0) composeNodes(); stateMachine(app).uiState.isAudioRunning })
        find<android.view.View>(menu.MenuEntryType.Home.ordinal)!!.performClick()
        assertTrue("on ${screen()}", await { screen() is fr.telrobex.kids.home.HomeFragment })
        // The mini player leaves home its room: a program card opens its page.
        val programs = listOf("Les Petits Explorateurs", "Les Robots du Cosmos")
        fun titled(v: android.view.View): android.view.View? = if (v is android.widget.TextView && v.text.toString() in programs) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { titled(g.getChildAt(it)) } }
        val home = find<androidx.recyclerview.widget.RecyclerView>(R.id.homeRecycler)!!
        assertTrue("home ${home.height}px, audio player ${find<android.view.View>(R.id.audioPlayerContainer)!!.height}px: ${texts(home)}",
            await { titled(home) != null })
        var card = titled(home)!!
        while (!card.hasOnClickListeners()) card = card.parent as android.view.View
        card.performClick()
        assertTrue("on ${screen()}", await { screen() is fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment })
        tap("Lecture aléatoire") // the page's play button: a random episode
        assertTrue(composeTexts().toString(), await { shows("Mettre la lecture en pause pour regarder la vidéo ?") })
        tap("Oui")
        assertTrue("state ${stateMachine(app).state}", await {
            generateSequence { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }
                .any { it.component?.className == fr.telrobex.kids.player.PlayerActivity::class.java.name }
        })
    }
}

/** The audio interruption from the launcher: an episode tapped while a video is cast asks to stop the cast. */
// Its own sandbox, as above; the Cast framework answers as a connected device would (CastDevice).
@org.robolectric.annotation.Config(
    instrumentedPackages = ["audiodialog", "androidx.mediarouter", "com.google.android.gms.cast.framework", "com.google.android.gms.common.GoogleApiAvailability"],
    shadows = [ShadowPlayServices::class, ShadowCastContext::class, ShadowSessionManager::class, ShadowCastSession::class, ShadowRemoteMediaClient::class],
)
class PhoneAudioCastInteractionJourneyTest : PodcastJourney() {

    @Test
    fun anEpisodeTappedWhileCastingAsksToStopTheCast() {
        openPodcastList()
        CastDevice.report(com.google.android.gms.cast.framework.CastState.CONNECTED) // from the nav bar's cast button
        tap("Histoires du soir")
        assertTrue("on ${screen()}", await { screen() is fr.telrobex.kids.podcast.tallerex.TalleRexFragment })
        val controller = app.appModule.playableController
        val connected = controller.javaClass.getDeclaredField("player").apply { isAccessible = true }
        assertTrue("controller not connected", await { connected.get(controller) != null })
        tap("La lune qui bâillait")
        assertTrue(composeTexts().toString(), await { shows("Arrêter la diffusion sur l'écran ?") })
        tap("Oui")
        // Confirmed: the cast stops and the episode plays on the phone.
        assertTrue(await { CastDevice.state == com.google.android.gms.cast.framework.CastState.NOT_CONNECTED })
        val service = service()
        assertTrue("playing ${service.currentMediaItem?.mediaId}", await { service.currentMediaItem?.mediaId == "$media/7011.wav" && service.playWhenReady })
    }
}

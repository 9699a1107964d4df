package fr.telrobex.kids

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's podcasts from its launcher: the list, a podcast's episodes, the tapped episode playing in PlaybackService, the mini player. */
// Its own sandbox (the extra instrumented package keys it apart): Compose's frame clock outlives
// a sandbox's earlier Compose screens.
@org.robolectric.annotation.Config(instrumentedPackages = ["fr.telrobex.kids.podcast"])
class PhonePodcastJourneyTest : PodcastJourney() {

    // Compose's frame clock outlives a test under Robolectric (only the first test of a run recomposes),
    // so the jobs run as one journey: list, details, the tapped episode in the service, commands, mini player.
    @Test
    fun podcastJourney() {
        openPodcastList()
        assertTrue(composeTexts().toString(), await { shows("Histoires du soir,2 épisodes") })
        assertTrue(composeTexts().toString(), shows("Questions de savants,1 épisode,Disponible pour les Dès 7 ans")) // the child is 6
        val service = playFirstEpisode()
        val controller = app.appModule.playableController
        assertTrue(await { find<View>(R.id.audioPlayerContainer)?.visibility == View.VISIBLE })
        controller.pausePlayback()
        assertTrue(await { !service.playWhenReady })
        controller.seekTo(1000)
        assertTrue("at ${service.currentPosition} of ${service.currentMediaItem?.mediaId}", await {
            service.playWhenReady && service.currentMediaItem?.mediaId == "$media/7011.wav" && service.currentPosition >= 1000
        })
        controller.seekToNext()
        assertTrue(await { service.currentMediaItem?.mediaId == "$media/7012.wav" })
        assertTrue(await { controller.audioIdFlow.value == 7012L })
        // A tap on the mini player's titles opens the player in full.
        composeNodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == "metaData" }.config[SemanticsActions.OnClick].action!!()
        assertTrue("ui ${stateMachine(app).uiState}", await { stateMachine(app).uiState is app.state.PlayerUiState.Expanded })
    }
}

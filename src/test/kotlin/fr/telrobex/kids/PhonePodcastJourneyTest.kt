package fr.telrobex.kids

import android.content.ComponentName
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.podcast.player.PlaybackService
import fr.telrobex.kids.podcast.podcastlist.PodcastListFragment
import fr.telrobex.kids.podcast.tallerex.TalleRexFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone's podcasts from its launcher: the list, a podcast's episodes, the tapped episode playing in PlaybackService, the mini player. */
// Its own sandbox (the extra instrumented package keys it apart): Compose's frame clock outlives
// a sandbox's earlier Compose screens.
@org.robolectric.annotation.Config(instrumentedPackages = ["fr.telrobex.kids.podcast"])
class PhonePodcastJourneyTest : PhoneJourney() {

    private fun composeNodes(): List<SemanticsNode> {
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Robolectric draws no frames, and Compose lays out when drawn: draw as a frame would.
        Shots.render(activity.window.decorView)
        return roots(activity.window.decorView)
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun composeTexts() = composeNodes().flatMap { it.texts() }

    private fun shows(text: String) = composeTexts().any { text in it }

    /** Taps the clickable node holding [text] (or its nearest clickable parent). */
    private fun tap(text: String) {
        assertTrue("no $text in ${composeTexts()}", idle { shows(text) })
        var node: SemanticsNode? = composeNodes().first { n -> n.texts().any { text in it } }
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun openPodcastList() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Audios.ordinal)
        assertTrue("on ${screen()}", idle { screen() is PodcastListFragment })
    }

    /** A second controller on the service's session: what the service plays. */
    private fun service(): MediaController =
        MediaController.Builder(app, SessionToken(app, ComponentName(app, PlaybackService::class.java))).buildAsync()
            .also { f -> assertTrue(idle { f.isDone }) }.get()

    // Compose's frame clock outlives a test under Robolectric (only the first test of a run recomposes),
    // so the jobs run as one journey: list, details, the tapped episode in the service, commands, mini player.
    @Test
    fun podcastJourney() {
        openPodcastList()
        assertTrue(composeTexts().toString(), idle { shows("Histoires du soir,2 épisodes") })
        assertTrue(composeTexts().toString(), shows("Questions de savants,1 épisode,Disponible pour les Dès 7 ans")) // the child is 6
        tap("Histoires du soir")
        assertTrue("on ${screen()}", idle { screen() is TalleRexFragment })
        assertTrue(composeTexts().toString(), idle { shows("La lune qui bâillait") && shows("Le renard et la luciole") })
        tap("La lune qui bâillait")
        val service = service()
        val controller = app.appModule.playableController
        val media = "${url.trimEnd('/')}/media/audio"
        assertTrue(idle { service.currentMediaItem?.mediaId == "$media/7011.wav" && service.playWhenReady })
        assertTrue(idle { find<View>(R.id.audioPlayerContainer)?.visibility == View.VISIBLE })
        controller.pausePlayback()
        assertTrue(idle { !service.playWhenReady })
        controller.seekTo(1000)
        assertTrue(idle { service.playWhenReady && service.currentPosition >= 1000 })
        controller.seekToNext()
        assertTrue(idle { service.currentMediaItem?.mediaId == "$media/7012.wav" })
        assertTrue(idle { controller.audioIdFlow.value == 7012L })
    }
}

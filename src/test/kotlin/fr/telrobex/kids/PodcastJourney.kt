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
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/**
 * The podcast journeys' steps from the launcher to a playing episode. media3's service and
 * controllers, ExoPlayer's loader and the content stand-in work on threads of their own, in real
 * time: [await] waits on the condition for up to a minute, idling the main looper in 20 ms steps.
 * The episodes play in real time ([RealTimeAudio]), the first one for 10 s, so it still plays when
 * looked at, on a slow machine too.
 */
@org.robolectric.annotation.Config(shadows = [RealTimeAudio::class])
abstract class PodcastJourney : PhoneJourney() {

    protected fun await(until: () -> Boolean): Boolean {
        repeat(3000) {
            ShadowLooper.idleMainLooper()
            if (until()) return true
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        return until()
    }

    protected fun composeNodes(): List<SemanticsNode> {
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Robolectric draws no frames, and Compose lays out when drawn: draw as a frame would.
        val windows = listOf(activity.window.decorView) + dialogWindows()
        windows.filter { it.width > 0 }.forEach { Shots.render(it) }
        return windows.flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }
    }

    /** The decor views of the dialog fragments the activity shows. */
    protected fun dialogWindows(): List<View> = activity.supportFragmentManager.fragments
        .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    protected fun composeTexts() = composeNodes().flatMap { it.texts() }

    protected fun shows(text: String) = composeTexts().any { text in it }

    /** Taps the clickable node holding [text] (or its nearest clickable parent). */
    protected fun tap(text: String) {
        assertTrue("no $text in ${composeTexts()}", await { shows(text) })
        var node: SemanticsNode? = composeNodes().first { n -> n.texts().any { text in it } }
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    protected fun openPodcastList(age: Int = 6) {
        walkTo(HomeFragment::class.java, age)
        click(menu.MenuEntryType.Audios.ordinal)
        assertTrue("on ${screen()}", await { screen() is PodcastListFragment })
    }

    /** From the podcast list: the first podcast's first episode tapped, the service playing it. */
    protected fun playFirstEpisode(): MediaController {
        tap("Histoires du soir")
        assertTrue("on ${screen()}", await { screen() is TalleRexFragment })
        assertTrue(composeTexts().toString(), await { shows("La lune qui bâillait") && shows("Le renard et la luciole") })
        // The screen connects the program's controller to the service (TalleRexFragment.onCreate); a
        // tap before it is connected is not heard: a user taps once the episodes show, long after.
        val controller = app.appModule.playableController
        val connected = controller.javaClass.getDeclaredField("player").apply { isAccessible = true }
        assertTrue("controller not connected", await { connected.get(controller) != null })
        tap("La lune qui bâillait")
        val service = service()
        assertTrue("playing ${service.currentMediaItem?.mediaId}", await {
            service.currentMediaItem?.mediaId == "$media/7011.wav" && service.playWhenReady
        })
        return service
    }

    protected val media get() = "${url.trimEnd('/')}/media/audio"

    /** A second controller on the service's session: what the service plays. */
    protected fun service(): MediaController =
        MediaController.Builder(app, SessionToken(app, ComponentName(app, PlaybackService::class.java))).buildAsync()
            .also { f -> assertTrue(await { f.isDone }) }.get()
}

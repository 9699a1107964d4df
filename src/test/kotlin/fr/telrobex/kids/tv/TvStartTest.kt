package fr.telrobex.kids.tv

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import androidx.navigation.Navigation
import androidx.work.impl.WorkManagerImpl
import api.impl.ApiClientFactory
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import content.HomeItem
import contentserver.ContentServer
import fr.telrobex.kids.tv.application.TvApplication
import fr.telrobex.kids.tv.home.TvHomeFragment
import fr.telrobex.kids.tv.main.TvMainActivity
import fr.telrobex.kids.tv.player.TvPlayerActivity
import fr.telrobex.player.tv.TvFtvPlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The TV program from its launcher: TvApplication and TvMainActivity, the content from the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TvApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvStartTest {
    companion object {
        private val server = ContentServer()

        /** Before the application starts: TvApplication's start already reads the catalogue. */
        @BeforeClass @JvmStatic fun startContent() { ApiClientFactory.baseUrlOverride = server.start(port = 0) }

        @AfterClass @JvmStatic fun stopContent() {
            ApiClientFactory.baseUrlOverride = null
            server.stop()
        }
    }

    @After fun tearDown() {
        stopKoin()
        // TvApplication brought WorkManager up; later tests in this sandbox bring up their own
        WorkManagerImpl.setDelegate(null)
    }

    /** Starts the launcher activity; the splash is its first screen, then the home rows. */
    private fun startHome(): Pair<TvMainActivity, List<HomeItem>> {
        // the manifest gives the activity the TV theme (the lead's manifest: see the README)
        val controller = Robolectric.buildActivity(TvMainActivity::class.java)
        controller.get().setTheme(R.style.Theme_Kids_Tv)
        val activity = controller.setup().get()
        val nav = Navigation.findNavController(activity, R.id.navHostFragment)
        assertEquals(R.id.startFragment, nav.currentDestination?.id)
        // Robolectric's window stays hidden, so Lottie holds its frames: the splash is taken to its end
        val animation = activity.findViewById<LottieAnimationView>(R.id.animation)
        assertTrue(TvKoin.idleUntil { animation.composition != null })
        (animation.drawable as LottieDrawable).endAnimation()
        assertTrue("home after the splash", TvKoin.idleUntil(30) { nav.currentDestination?.id == R.id.goHomeFragment })
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
        var cards = emptyList<HomeItem>()
        TvKoin.idleUntil {
            val home = navHost.childFragmentManager.primaryNavigationFragment as? TvHomeFragment
            val rows = home?.adapter as? ArrayObjectAdapter
            cards = (0 until (rows?.size() ?: 0)).flatMap { r ->
                val row = (rows!!.get(r) as ListRow).adapter
                (0 until row.size()).map { row.get(it) as HomeItem }
            }
            cards.isNotEmpty()
        }
        return activity to cards
    }

    @Test fun launcherShowsTheSplashThenTheHomeRows() {
        val (activity, cards) = startHome()
        println(tree(activity.window.decorView))
        assertTrue(cards.map { it.title }.contains("Les Petits Explorateurs"))
    }

    @Test fun choosingAVideoPlaysItInThePlayer() {
        val (activity, cards) = startHome()
        val video = cards.first { it.action != null }
        video.action!!.onClick()
        TvKoin.idleUntil(5) { false }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TvPlayerActivity::class.java.name, started.component?.className)
        val playerController = Robolectric.buildActivity(TvPlayerActivity::class.java, started)
        playerController.get().setTheme(R.style.Theme_Kids_Tv)
        val player = playerController.setup().get()
        val view = player.findViewById<TvFtvPlayerView>(R.id.player)
        assertEquals(video.title, view.player?.videoSession?.video?.title)
        println(tree(player.window.decorView))
    }

    private fun tree(v: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (v.visibility == View.GONE) return out.toString()
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(v.javaClass.simpleName).append(id?.let { " #$it" } ?: "")
        if (v is TextView && v.text.isNotEmpty()) out.append(" \"").append(v.text).append('"')
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), depth + 1, out)
        return out.toString()
    }
}

/*
 * Launches the real MainActivity from the manifest's launcher intent under Robolectric, against a
 * local content server. It then checks the first screen, the app state kept for a deep link and
 * what the tracker prints. Each test starts the server on a free port and sends System.out through
 * a tee into a buffer. launch() waits until the state machine, read by reflection in appState(),
 * leaves Splash and Launch. idle() pumps the main looper in wall-clock steps because the tracker
 * logs from its own thread.
 */
package fr.telrobex.kids

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.state.AppState
import contentserver.ContentServer
import fr.telrobex.kids.application.KidsApplication
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.zouzous.R
import kotlinx.coroutines.flow.StateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

/** The phone program from its launcher: KidsApplication, AppGraph and MainActivity as the manifest joins them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = KidsApplication::class)
class PhoneStartTest {
    private val app: KidsApplication = ApplicationProvider.getApplicationContext()
    private val server = ContentServer()
    private val out = ByteArrayOutputStream()
    private val console = System.out

    @Before
    fun start() {
        // Port 0 lets the server take any free port. The returned base URL is set before any
        // launch, so the program started afterwards can read it.
        System.setProperty("kids.api.baseUrl", server.start(port = 0))
        // The tracker's logger prints each event it is handed
        System.setOut(PrintStream(TeeStream(out, console), true))
    }

    @After
    fun stop() {
        // Restoring the console keeps later test classes from writing into this buffer.
        System.setOut(console)
        server.stop()
    }

    private fun launch(deeplink: String? = null): MainActivity {
        // The intent resolves to the manifest's launcher activity; the !! fails the test at once
        // if none is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        deeplink?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // the splash gives way once its animation and the start tasks are done
        idle { appState() !is AppState.Splash && appState() !is AppState.Launch }
        return activity
    }

    /**
     * Each round sleeps 50 ms of wall time and advances the main looper by 100 ms. The condition
     * is first checked after round 10, so at least 11 rounds pass (about 0.55 s real, 1.1 s looper
     * time) and at most 100 (5 s real, 10 s looper time). On timeout it returns silently, leaving
     * the callers' assertions to fail.
     */
    private fun idle(until: () -> Boolean = { false }) {
        for (i in 0 until 100) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (i >= 10 && until()) return
        }
    }

    private fun appState(): AppState {
        // Reads the session's private appStateMachine field, so renaming that field makes
        // getDeclaredField throw.
        val field = app.appModule.session.javaClass.getDeclaredField("appStateMachine").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return ((field.get(app.appModule.session) as app.state.PlayerCommands).stateFlow as StateFlow<AppState>).value
    }

    @Test
    fun firstStartAsksForAParentsConsent() {
        val activity = launch()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is ConsentCallYourParentFragment)
        // the tracker logs on its own thread
        val foreground = "event=" + fr.telrobex.kids.tracker.api.model.tracking.event.OnAppLifecycleForegroundEvent.javaClass.name
        idle { out.toString().contains(foreground) }
        assertTrue(out.toString().contains(foreground))
    }

    @Test
    fun launchDeepLinkIsKeptForAfterConsent() {
        launch("kidsapp://search?term=ours")
        val state = appState() as AppState.Consent.ConsentCallParent
        assertEquals("search?term=ours", state.link)
    }

    @Test
    fun nightModeReachesTheTrackingContext() {
        launch()
        // Copies the current configuration with night mode set and hands it straight to the
        // application, as the system does on a theme change.
        val night = Configuration(app.resources.configuration).apply {
            uiMode = Configuration.UI_MODE_NIGHT_YES or Configuration.UI_MODE_TYPE_NORMAL
        }
        val logged = "updateContext darkMode=" + tracking.config.AnalyticsStatus.Enabled
        app.onConfigurationChanged(night)
        idle { out.toString().contains(logged) }
        assertTrue(out.toString().contains(logged))
    }

    private class TeeStream(private val a: java.io.OutputStream, private val b: java.io.OutputStream) : java.io.OutputStream() {
        override fun write(c: Int) { a.write(c); b.write(c) }
        override fun write(buf: ByteArray, off: Int, len: Int) { a.write(buf, off, len); b.write(buf, off, len) }
    }
}

/*
 * A launch command that runs as a JUnit test. It starts a content server and the manifest's
 * launcher activity under Robolectric, lets the main looper run for launch.ms, then prints the
 * view tree and saves a PNG.
 */
package fr.telrobex.kids

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: the phone program's start command. Starts the manifest's launcher activity under
 * Robolectric, idles, prints the view tree with its texts and writes a PNG.
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.deeplink=kidsapp://...] [-Dlaunch.ms=3000] [-Dlaunch.png=...]
 * The content comes from the stand-in server (stubs/contentserver), started here on a free port.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = fr.telrobex.kids.application.KidsApplication::class)
class LaunchApp {
    @Test
    fun launch() {
        val server = contentserver.ContentServer()
        // The base URL goes into kids.api.baseUrl before the activity is built; port 0 lets the
        // server pick a free port.
        System.setProperty("kids.api.baseUrl", server.start(port = 0))
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The launcher intent comes from the manifest; !! fails at once if the package has none.
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!
        // With launch.deeplink set, the launcher intent becomes an ACTION_VIEW carrying the link
        // as its data.
        System.getProperty("launch.deeplink")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // Each round sleeps 100 ms of real time and advances the looper by 100 ms, so the default
        // 3000 gives 30 rounds.
        repeat(System.getProperty("launch.ms", "3000").toInt() / 100) {
            Thread.sleep(100)
            looper.idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        // The decor view is rendered and written to launch.png, by default
        // target/screenshots/launch.png.
        val png = Shots.save(Shots.render(root), File(System.getProperty("launch.png", "target/screenshots/launch.png")))
        println("== ${cls.name} ==\n" + Shots.tree(root) + "screenshot: ${png.absolutePath}")
        server.stop()
    }
}

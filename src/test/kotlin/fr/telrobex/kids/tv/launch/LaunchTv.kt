/*
 * Runs the TV main activity for a chosen number of seconds and records what it shows. A
 * ContentServer is started for the class unless an API base URL override already exists. launch
 * sets the TV theme and sets the activity up, then advances the main looper in 100 ms steps while
 * ending the splash animation as soon as it has a composition. Finally it draws the decor view
 * into a PNG and prints the view tree built by tree.
 */
package fr.telrobex.kids.tv.launch

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.impl.ApiClientFactory
import contentserver.ContentServer
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Not a test: starts the TV program for a person. TvApplication (this package's
 * robolectric.properties) and TvMainActivity on a 1080p television; the content comes from the
 * content stand-in. Idles -Dlaunch.seconds (default 8) so the
 * splash gives way to the home rows, prints the view tree with its texts and writes
 * target/screenshots/tv.png.
 * Without -Dkids.api.baseUrl it starts the content stand-in itself.
 *   mvn -q test -Dtest=LaunchTv    (excluded from the normal test run)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTv {
    @Test
    fun launch() {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName("fr.telrobex.kids.tv.main.TvMainActivity") as Class<out Activity>
        val controller = Robolectric.buildActivity(cls)
        // the manifest's theme for the TV activities
        controller.get().setTheme(fr.telrobex.kids.tv.R.style.Theme_Kids_Tv)
        // setup drives the activity through its start-up lifecycle, and get returns that same live
        // activity.
        val activity = controller.setup().get()
        // With the default 8 the loop runs 80 times, each advancing the looper clock by 100 ms,
        // for 8 s of scheduled work.
        val seconds = System.getProperty("launch.seconds", "8").toLong()
        repeat((seconds * 10).toInt()) {
            // Robolectric's window stays hidden, so Lottie holds its frames: the splash is taken to its end
            activity.findViewById<LottieAnimationView>(fr.telrobex.kids.tv.R.id.animation)
                ?.takeIf { it.composition != null }?.let { (it.drawable as LottieDrawable).endAnimation() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // A short real pause gives work on other threads time to post its results to the main
            // looper.
            Thread.sleep(20)
        }
        val root = activity.window.decorView
        val png = File(System.getProperty("launch.png", "target/screenshots/tv.png"))
        // Creates the screenshot folder when it is missing; the default path is relative to the
        // working directory.
        png.parentFile.mkdirs()
        // Sized to the decor view's laid-out width and height; a zero size would make createBitmap
        // throw.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The quality argument has no effect for lossless PNG; use closes the stream even if
        // compress throws.
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== ${cls.name} ==\n" + tree(root) + "screenshot: ${png.absolutePath}")
    }

    companion object {
        /**
         * Stays null when an override was already set, so stopContent stops only a server this
         * class started.
         */
        private var server: ContentServer? = null

        /** The content stand-in, unless a content API is named: before TvApplication starts, which reads the catalogue. */
        @BeforeClass @JvmStatic fun startContent() {
            if (ApiClientFactory.baseUrlOverride == null) {
                server = ContentServer().also { ApiClientFactory.baseUrlOverride = it.start(port = 0) }
            }
        }

        @AfterClass @JvmStatic fun stopContent() { server?.stop() }
    }

    /**
     * Walks the hierarchy depth first and appends one line per visible view, indented two spaces
     * per level. Each line holds the class name, #entry when the id resolves, [left,top
     * widthxheight], "focused" when the view holds focus, and the text of a non-empty TextView. A
     * GONE view is left out together with all its children. Example at depth 2: '    TextView
     * #title [0,0 200x40] text="Bulle"'. The shared builder is returned whole at every level.
     */
    private fun tree(v: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (v.visibility == View.GONE) return out.toString()
        // Ids created at run time have no resource entry, so getResourceEntryName throws;
        // runCatching turns that into no name.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(v.javaClass.simpleName)
        if (id != null) out.append(" #").append(id)
        out.append(" [").append(v.left).append(',').append(v.top).append(' ').append(v.width).append('x').append(v.height).append(']')
        if (v.hasFocus()) out.append(" focused")
        if (v is TextView && v.text.isNotEmpty()) out.append(" text=\"").append(v.text).append('"')
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), depth + 1, out)
        return out.toString()
    }
}

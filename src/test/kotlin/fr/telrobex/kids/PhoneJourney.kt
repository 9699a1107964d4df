/*
 * Base for the Robolectric journeys. Each class starts one local ContentServer, points the API
 * client and the kids.api.baseUrl property at it, and clears the consent SDK's kept state; each
 * test then launches MainActivity from its launcher intent. Tests move through the app with
 * walkTo, click, find and openCard, all built on idle. idle alternates short wall-clock sleeps
 * with advances of the paused main looper until a condition holds. screen() reads the navigation
 * host's primary fragment, and find also searches shown dialogs, so keypads and sheets can be
 * driven like screen views.
 */
package fr.telrobex.kids

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import contentserver.ContentServer
import fr.telrobex.kids.application.KidsApplication
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.kids.privacyconsent.ConsentCollectionFragment
import fr.telrobex.kids.privacyconsent.ConsentGateFragment
import fr.telrobex.kids.privacyconsent.ConsentParentConfirmationFragment
import fr.telrobex.kids.selreza.SelreZaFragment
import fr.telrobex.kids.timer.SelectTimerFragment
import fr.telrobex.zouzous.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Drives the phone from its launcher as a user does, on the content stand-in: the journey tests
 * extend it. The consent SDK and the stores outlive a test, so a class with several tests names
 * its order (@FixMethodOrder, which is not inherited).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = KidsApplication::class)
abstract class PhoneJourney {
    /**
     * The application under test, used for its package name, its preferences and its modules.
     */
    protected val app: KidsApplication = ApplicationProvider.getApplicationContext()
    /**
     * Tests that build a second activity replace this; screen() and find() read whichever activity
     * is stored here.
     */
    protected lateinit var activity: MainActivity
    /** The launched activity's controller: a test sends the program to the background and back through it. */
    protected lateinit var launched: org.robolectric.android.controller.ActivityController<MainActivity>

    /**
     * A controller's command reaching the session, as the system's session service hands it on on a
     * device (under Robolectric a [android.support.v4.media.session.MediaControllerCompat]'s session binder hands on none).
     */
    protected fun android.support.v4.media.session.MediaSessionCompat.command(dispatch: String) = org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(
        mediaSession as android.media.session.MediaSession, dispatch,
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.media.session.MediaSessionManager.RemoteUserInfo::class.java,
        android.media.session.MediaSessionManager.RemoteUserInfo(app.packageName, 0, 0)))

    @Before
    fun start() {
        // Set again before each launch because a subclass's @BeforeClass may have replaced url
        // after the base one ran.
        api.impl.ApiClientFactory.baseUrlOverride = url
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() takes the activity through create, start and resume, so the first screen is
        // already on its way when the test begins.
        launched = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = launched.get()
    }

    @After
    fun stop() {
        io.didomi.sdk.Didomi.getInstance().hideNotice() // the SDK outlives the test
    }

    companion object {
        private val server = ContentServer()
        lateinit var url: String

        @JvmStatic @org.junit.BeforeClass
        fun startServer() {
            // Port 0 lets the server pick a free port; the returned base URL is what every client
            // setting below uses.
            url = server.start(port = 0)
            System.setProperty("kids.api.baseUrl", url)
            // The application builds its API client before a test's @Before: not the last class's server.
            api.impl.ApiClientFactory.baseUrlOverride = url
            // A device's process has one application; the consent SDK stand-in would keep an
            // earlier class's stores: each class begins on a first start.
            val sdk = io.didomi.sdk.Didomi::class.java.getDeclaredField("shared\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>
            // The lazy delegate is read by reflection so its state can be checked without forcing
            // it. Only an instance that is already built has its components cleared, so a class
            // that never touched the SDK leaves it unbuilt.
            if (sdk.isInitialized()) io.didomi.sdk.Didomi::class.java.getDeclaredField("components").apply { isAccessible = true }.set(sdk.value, null)
        }

        @JvmStatic @org.junit.AfterClass
        fun stopServer() = server.stop()
    }

    /** Loops in small steps of the looper's clock (the player works in real time) until [until], for up to a minute. */
    protected fun waitInRealTime(until: () -> Boolean) = (1..6000).any {
        // Each step sleeps 5 ms on the wall clock and advances the looper by the same 5 ms,
        // keeping the two clocks close. any stops at the first step where until holds and yields
        // false when all 6000 steps fail.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
        until()
    }

    /** The content stand-in the class runs on (a test may stop it and start it again on [url]'s port). */
    protected val standIn get() = server

    /**
     * Returns true as soon as until holds. Otherwise it returns false after 60 rounds, about 2.4 s
     * of wall time and 6 s of looper time, so callers wrap it in assertTrue to fail.
     */
    protected fun idle(until: () -> Boolean): Boolean {
        repeat(60) {
            Thread.sleep(40)
            // The looper advances 100 ms for every 40 ms slept, so delayed UI work runs ahead of
            // real time while other threads still get time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) return true
        }
        return false
    }

    /**
     * The container must hold a NavHostFragment, or the cast throws. The result is null while
     * navigation has no primary fragment yet.
     */
    protected fun screen(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** A view by id in the activity or in a dialog it shows. */
    protected fun <T : View> find(id: Int): T? {
        activity.findViewById<T>(id)?.let { return it }
        // Recurses into every child manager, so dialogs shown by nested fragments are searched
        // too.
        fun dialogs(fm: FragmentManager): List<Dialog> = fm.fragments.flatMap {
            listOfNotNull((it as? DialogFragment)?.dialog) + dialogs(it.childFragmentManager)
        }
        // The latest shown dialog is added to cover dialogs not owned by a DialogFragment; the
        // first dialog holding the id wins.
        return (dialogs(activity.supportFragmentManager) + listOfNotNull(ShadowDialog.getLatestDialog()))
            .firstNotNullOfOrNull { it.window?.decorView?.findViewById<T>(id) }
    }

    /**
     * Fails with the current screen in the message when the view isn't shown within idle's limit.
     * The view is looked up again before the click.
     */
    protected fun click(id: Int) = assertTrue("no view $id on ${screen()}", idle { find<View>(id)?.isShown == true }).also {
        find<View>(id)!!.performClick()
    }

    /** Walks the screens as a user would, until one of class [target] shows. */
    protected fun walkTo(target: Class<out Fragment>, age: Int = 6) {
        repeat(12) {
            // Waits past the moments when the host or a bare Fragment is primary, so the match
            // below sees a real screen.
            idle { screen() != null && screen() !is androidx.navigation.fragment.NavHostFragment && screen()!!.javaClass != Fragment::class.java }
            val shown = screen()
            // Returns as soon as the target shows, even if the screen has a case below, so walkTo
            // can stop on the age screen itself.
            if (target.isInstance(shown)) return
            // Screens not listed get no action; the wait below then runs to its limit before the
            // next round looks again.
            when (shown) {
                is ConsentCallYourParentFragment -> click(R.id.nextButton)
                is ConsentGateFragment -> {
                    idle { find<TextView>(R.id.multiplicationTextView)?.text?.contains("x") == true }
                    // The question reads as two numbers around an operator, so "7 x 6" gives a = 7
                    // and b = 6, and 42 is typed. No button is pressed here.
                    val (a, b) = find<TextView>(R.id.multiplicationTextView)!!.text.split(" ").let { it[0].toInt() to it[2].toInt() }
                    find<EditText>(R.id.resultEditText)!!.setText((a * b).toString())
                }
                is ConsentParentConfirmationFragment -> click(R.id.yesButton)
                is ConsentCollectionFragment -> click(R.id.first_button) // the notice sheet's "agree"
                is SelreZaFragment -> {
                    idle { find<SeekBar>(R.id.seekBar) != null }
                    // The table is indexed from age 3, so only ages 3 to 12 fit and other ages
                    // throw. Age 8 picks 493 and sets the bar to 503.
                    find<SeekBar>(R.id.seekBar)!!.progress = listOf(0, 100, 200, 299, 399, 493, 603, 702, 797, 896)[age - 3] + 10
                    click(R.id.okButton)
                }
                is fr.telrobex.kids.technicalError.TechnicalErrorFragment -> click(R.id.primaryButton)
                is SelectTimerFragment -> {
                    // Picks the first timer choice, then start, which leaves this screen.
                    click(R.id.selectTimer1)
                    click(R.id.startTimerButton)
                }
            }
            // Waits for the primary fragment to become a different instance. The comparison is by
            // identity, so a new screen of the same class also counts.
            idle { screen() !== shown }
        }
        // Twelve rounds without reaching the target fail, naming the screen the walk stopped on.
        throw AssertionError("${target.simpleName} not reached, on ${screen()}")
    }

    /**
     * Walks the views depth-first and adds each TextView's text followed by "|", so a card with
     * the texts "A" and "B" gives "A|B|". Buttons and edit fields count as TextViews.
     */
    protected fun texts(v: View): String = when (v) {
        is TextView -> v.text.toString() + "|"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /**
     * True once the adapter has items and at least one row view is attached; false after idle's
     * limit.
     */
    protected fun RecyclerView.shown() = idle { (adapter?.itemCount ?: 0) > 0 && childCount > 0 }

    /** Clicks the card titled [title] in [list] (its clickable parent) and waits for its program page. */
    protected fun openCard(list: View, title: String) {
        // Matches the whole text exactly while searching depth-first, so a title that only
        // contains the words is not found.
        fun titled(v: View): View? = if (v is TextView && v.text.toString() == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { titled(g.getChildAt(it)) } }
        var card = titled(list)!!
        // The card's click listener may sit on an ancestor of the title text, so the loop climbs
        // until it finds one.
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        // Fails unless the program details screen shows within idle's limit.
        assertTrue("on ${screen()}", idle { screen() is fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment })
    }

}

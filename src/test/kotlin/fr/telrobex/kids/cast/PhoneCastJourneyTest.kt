/*
 * Drives cast journeys through the real activities. CastJourney opens the home screen, then a
 * video deep link in a second MainActivity, then the PlayerActivity that the link started.
 * Started-activity intents are drained from both main activities, so a screen launched by either
 * one is found. PhoneCastJourneyTest runs without a cast framework and checks that the cast
 * buttons show. PhoneCastDeviceJourneyTest installs the CastDevice shadows, reports a connection,
 * and checks the video's load request and the return to the phone when the session ends.
 */
package fr.telrobex.kids.cast

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.MediaMetadata
import com.squareup.picasso.Picasso
import fr.telrobex.kids.PhoneJourney
import fr.telrobex.kids.cast.googlecast.internal.CastControllerActivity
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.player.PlayerActivity
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Cast journeys' steps: a catalog video opened in the player from the launcher. */
abstract class CastJourney : PhoneJourney() {

    /**
     * The first MainActivity, kept after activity is replaced by the deep-link one so that its
     * started intents are still read.
     */
    protected var launcher: MainActivity? = null

    /** Home, then a video deep link (a second main activity, as a tapped link opens one): the player. */
    protected fun openVideo(): ActivityController<PlayerActivity> {
        // setSingletonInstance throws once a singleton is already set, which later calls in the
        // same process meet.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        walkTo(HomeFragment::class.java)
        launcher = activity
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://6/video/petits-explorateurs/1001"))).setup().get()
        // The player is built from the intent the deep-link activity started, not constructed
        // directly.
        return Robolectric.buildActivity(PlayerActivity::class.java, started(PlayerActivity::class.java)).setup()
    }

    /**
     * Each nextStartedActivity call removes the intent it returns. The deep-link activity's queue
     * is read before the launcher's, and the sequence ends at the first null from both.
     */
    private fun startedIntents() = generateSequence { shadowOf(activity).nextStartedActivity ?: launcher?.let { shadowOf(it).nextStartedActivity } }

    /** The next activity of class [cls] that the program started (from either main activity). */
    protected fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        assertTrue("no ${cls.simpleName} started", idle {
            // Intents of other classes read along the way are consumed and lost. The match is kept
            // in found so it outlives the lambda.
            found = startedIntents().firstOrNull { it.component?.className == cls.name }
            found != null
        })
        return found!!
    }
}

/**
 * Cast from the phone's launcher. Without Play services (this machine) the cast context factory
 * hands back no caster and the program goes on without cast; the cast button still shows where
 * the nav bar and the player put it. Its own sandbox: mediarouter's global router keeps the
 * platform router of the sandbox's first application.
 */
@Config(instrumentedPackages = ["androidx.mediarouter"])
class PhoneCastJourneyTest : CastJourney() {

    @Test
    fun a_theCastButtonShowsInTheNavBarAndThePlayer() {
        walkTo(HomeFragment::class.java)
        // The nav bar's button sits inside the castControl view.
        val navBar = activity.findViewById<View>(R.id.castControl).findViewById<MediaRouteButton>(R.id.mediaRouteButton)
        assertTrue(idle { navBar.isShown })
        navBar.performClick() // the button's own route chooser, with no cast framework behind it
        val player = openVideo().get()
        assertTrue(idle { player.findViewById<MediaRouteButton>(R.id.mediaRouteButton).visibility == View.VISIBLE })
    }
}

/**
 * Cast to a device, from the launcher: the Cast framework answers as a connected receiver would
 * ([CastDevice]), so the program's caster, the app view model's cast state and [CastFragment] run
 * as they would on a phone with Play services. The stand-in's clips play in real time
 * ([fr.telrobex.kids.RealTimeAudio]), so the program's playlist is still playing when the device connects.
 */
@Config(
    instrumentedPackages = ["androidx.mediarouter", "com.google.android.gms.cast.framework", "com.google.android.gms.common.GoogleApiAvailability"],
    shadows = [fr.telrobex.kids.RealTimeAudio::class, ShadowPlayServices::class, ShadowCastContext::class, ShadowSessionManager::class, ShadowCastSession::class, ShadowRemoteMediaClient::class],
)
/**
 * Tests run in name order, which the letter prefixes fix.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhoneCastDeviceJourneyTest : CastJourney() {

    /** A device chosen from the player's cast button: the video goes to it and the cast controls open. */
    private fun castVideo() {
        // Cleared so that loads.last() and the count in the failure message belong to this cast.
        CastDevice.loads.clear()
        val player = openVideo()
        // The launcher's main activity goes behind the others (stopped), as on a device.
        ReflectionHelpers.callInstanceMethod<Any>(android.app.Activity::class.java, launcher, "performPause")
        // Activity's performStop, called reflectively with the boolean and String arguments its
        // signature takes.
        ReflectionHelpers.callInstanceMethod<Any>(android.app.Activity::class.java, launcher, "performStop",
            ClassParameter.from(Boolean::class.javaPrimitiveType!!, false), ClassParameter.from(String::class.java, "stop"))
        // The program's caster hears the new state, and getCurrentCastSession now returns the
        // session.
        CastDevice.report(com.google.android.gms.cast.framework.CastState.CONNECTED)
        assertTrue(idle { player.get().isFinishing })
        player.pause().stop().destroy() // as the system does with a finished activity
        // On failure, the message gives the current screen, the state machine's state and the
        // number of loads.
        assertTrue("on ${screen()}, ${fr.telrobex.kids.stateMachine(app).state}, ${CastDevice.loads.size} loads", idle { screen() is CastFragment })
        // Asserts that the cast controls were started from one of the main activities.
        started(CastControllerActivity::class.java)
    }

    @org.junit.After
    fun forgetTheDevice() = CastDevice.reset() // the next test's program starts with no device

    @Test
    fun b_castingAVideoLoadsItsCatalogMediaOnTheDeviceAndOpensTheCastControls() {
        castVideo()
        // startIndex picks the queue item that plays first.
        val queue = CastDevice.loads.last().queueData!!
        val media = queue.items!![queue.startIndex].media!!
        assertEquals("1001", media.contentId)
        assertEquals("Le grand chêne", media.metadata!!.getString(MediaMetadata.KEY_TITLE))
    }

    @Test
    fun c_stoppingTheCastReturnsThePlaybackToThePhone() {
        castVideo()
        CastDevice.report(com.google.android.gms.cast.framework.CastState.NOT_CONNECTED) // stopped from the cast controls
        started(PlayerActivity::class.java)
    }
}

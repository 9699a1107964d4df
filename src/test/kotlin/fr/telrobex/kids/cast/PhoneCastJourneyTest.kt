package fr.telrobex.kids.cast

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.mediarouter.app.MediaRouteButton
import cast.CastContextFactory
import cast.CastPlaylist
import cast.CastState
import cast.Caster
import cast.support.buildLoadRequest
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.squareup.picasso.Picasso
import fr.telrobex.kids.PhoneJourney
import fr.telrobex.kids.cast.googlecast.internal.CastControllerActivity
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.player.PlayerActivity
import fr.telrobex.zouzous.R
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Cast from the phone's launcher. Without Play services (this machine) the cast context factory
 * hands back no caster and the program goes on without cast; the cast button still shows where
 * the nav bar and the player put it. Its own sandbox: mediarouter's global router keeps the
 * platform router of the sandbox's first application.
 */
@Config(instrumentedPackages = ["androidx.mediarouter"])
class PhoneCastJourneyTest : PhoneJourney() {

    private var launcher: MainActivity? = null

    private fun openVideo(): PlayerActivity {
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        walkTo(HomeFragment::class.java)
        launcher = activity
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://6/video/petits-explorateurs/1001"))).setup().get()
        return Robolectric.buildActivity(PlayerActivity::class.java, started(PlayerActivity::class.java)).setup().get()
    }

    private fun startedIntents() = generateSequence { shadowOf(activity).nextStartedActivity ?: launcher?.let { shadowOf(it).nextStartedActivity } }

    /** The next activity of class [cls] that the program started (from either main activity). */
    private fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        assertTrue("no ${cls.simpleName} started", idle {
            found = startedIntents().firstOrNull { it.component?.className == cls.name }
            found != null
        })
        return found!!
    }

    @Test
    fun a_theCastButtonShowsInTheNavBarAndThePlayer() {
        walkTo(HomeFragment::class.java)
        val navBar = activity.findViewById<View>(R.id.castControl).findViewById<MediaRouteButton>(R.id.mediaRouteButton)
        assertTrue(idle { navBar.isShown })
        navBar.performClick() // the button's own route chooser, with no cast framework behind it
        val player = openVideo()
        assertTrue(idle { player.findViewById<MediaRouteButton>(R.id.mediaRouteButton).visibility == View.VISIBLE })
    }
}

/*
 * Plays a deep-linked video to its end under Robolectric and follows its streaming hits.
 * openVideo() goes home, relaunches MainActivity with the link and starts the PlayerActivity it
 * asks for. The test reads the tag's Room store directly to see the hits kept while no network
 * shows. It then simulates a Wi-Fi network and waits for the store to drain into
 * ContentServer.STREAMING_HITS. Hits are checked as parsed query strings: first the compact
 * offline ones, then the online ones produced by media session pauses and plays.
 */
package fr.telrobex.kids

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.room.Room
import com.squareup.picasso.Picasso
import contentserver.ContentServer
import fr.evdevio.streamingtagkotlin.hit.fenvinix.disconnected.persistence.TagDatabase
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.player.PlayerActivity
import fr.telrobex.player.FtvPlayerImpl
import fr.telrobex.player.FtvPlayerView
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The streaming measurement from the phone's start: a video with a picture track plays (deep link,
 * PlayerActivity); its first frame builds the eStat tag, whose hits, made while the tag sees no
 * network, are kept in Room and reach the collect server (the content stand-in) once the network
 * comes, with the opt-in consent's ids; online, the pause, the polling, the play and the stop go
 * straight there.
 */
@Config(shadows = [DisplaySurface::class, RealTimeAudio::class])
class PhoneStreamingJourneyTest : PhoneJourney() {

    private fun openVideo(link: String): PlayerActivity {
        // Picasso's singleton can be set only once per process, so a second call throws and the
        // exception is swallowed.
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(app).build()) }
        walkTo(HomeFragment::class.java)
        val launcher = activity
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        var started: Intent? = null
        assertTrue("no activity started", idle {
            // The started intent is recorded on whichever activity started it, either the new
            // deep-link one or the launcher, so both are polled.
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(launcher).nextStartedActivity
            started != null
        })
        return Robolectric.buildActivity(PlayerActivity::class.java, started).setup().get()
    }

    /**
     * Runs up to 25 rounds of idle and stops at the first one whose condition holds.
     */
    private fun longIdle(until: () -> Boolean) = (1..25).any { idle(until) }

    @Test
    fun aPlayedVideoIsMeasuredAndItsHitsKeptOfflineReachTheCollectServer() {
        // The hit list is shared static state; clearing it keeps hits from earlier tests out of
        // the checks.
        ContentServer.STREAMING_HITS.clear()
        addPictureDecoder()
        // Opens the same database file name the tag writes to. Main-thread queries are allowed
        // because the polls run on the test thread.
        val store = Room.databaseBuilder(app, TagDatabase::class.java, "tag-database").allowMainThreadQueries().build().getTagDao()
        val screen = openVideo("kidsapp://6/video/robots-du-cosmos/2001")

        // No network seen yet by the tag: its hits go to the offline store.
        assertTrue("no hit stored, sent ${ContentServer.STREAMING_HITS}", longIdle { store.all().isNotEmpty() })

        // The network comes: the tag pings the collect server's host and sends what it kept.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // Sets internet-over-Wi-Fi capabilities on the active network before any callback hears of
        // it.
        shadowOf(connectivity).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // The shadow does not call registered callbacks on its own, so each one is told the
        // network is available.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        // Passes only once hits have arrived and the store is empty, meaning the kept hits were
        // sent and the store emptied.
        assertTrue("stored ${store.all().size}", longIdle { ContentServer.STREAMING_HITS.isNotEmpty() && store.all().isEmpty() })

        // Offline, a replay is measured compactly: one PLAY hit per played span, the first from 0.
        val hits = ContentServer.STREAMING_HITS.map(Uri::parse)
        // single fails if no hit, or more than one, has rank 1.
        val first = hits.single { it.getQueryParameter("rk") == "1" }
        assertEquals("/streaming/compact/kids-standin", first.path)
        assertEquals(listOf("1", "0", "disconnected"), listOf("st", "pos", "tt").map { first.getQueryParameter(it) })
        assertEquals("Cap sur Mars", first.getQueryParameter("sn"))
        // Consent given on the notice: opt-in, with the device and user ids.
        assertEquals("optin", first.getQueryParameter("ct"))
        assertTrue(hits.toString(), hits.all { it.getQueryParameter("did") != null && it.getQueryParameter("uid") != null })

        // Online, the media session pauses the player and plays it again (the system hands a
        // headset's command on so): the pause, the polling while paused (10 s after the first play),
        // the play and, at the clip's end, the stop.
        val session = (screen.findViewById<FtvPlayerView>(R.id.playerView).player as FtvPlayerImpl).mediaSession!!
        session.command("dispatchPause")
        // Reduces each online collect hit to its evt and st pair, e.g. listOf("state", "2") after
        // the pause. The list is recomputed on every poll.
        val online = { ContentServer.STREAMING_HITS.map(Uri::parse).filter { it.path == "/streaming/collect/kids-standin" }.map { listOf(it.getQueryParameter("evt"), it.getQueryParameter("st")) } }
        assertTrue("${ContentServer.STREAMING_HITS}", longIdle { online().containsAll(listOf(listOf("state", "2"), listOf("polling", "2"))) })
        session.command("dispatchPlay")
        assertTrue("${ContentServer.STREAMING_HITS}", longIdle { online().containsAll(listOf(listOf("state", "1"), listOf("state", "0"))) })
    }
}

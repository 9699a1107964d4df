/*
 * Checks that reaching home with age 6 plays two raw sounds. Every media player the program
 * creates is recorded through Robolectric's create listener, and played() turns those that went
 * past preparation into resource names for the test to poll.
 */
package fr.telrobex.kids

import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer

/** The interface sounds from the launcher: the age chooser plays its start sound, and choosing an age its end sound. */
// Its own sandbox: the age is chosen on a first start.
@org.robolectric.annotation.Config(instrumentedPackages = ["app.sound"])
class PhoneSoundsJourneyTest : PhoneJourney() {
    private val started = mutableListOf<ShadowMediaPlayer>()

    @Before
    fun listen() {
        // Robolectric's media player plays nothing: each sound lasts 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        // The listener may run off the test thread, so adds to the list and reads of it share one
        // lock.
        ShadowMediaPlayer.setCreateListener { _, shadow -> synchronized(started) { started += shadow } }
    }

    private fun played() = synchronized(started) {
        // A player still PREPARED has not started, and a source id of 0 was not set from a raw
        // resource, so getResourceName would throw on it.
        started.filter { it.state != ShadowMediaPlayer.State.PREPARED && it.sourceResId != 0 }.map { app.resources.getResourceName(it.sourceResId) }
    }

    @Test
    fun choosingAnAgePlaysItsSounds() {
        walkTo(HomeFragment::class.java, age = 6)
        val start = app.resources.getResourceName(R.raw.age_dialog_start)
        val end = app.resources.getResourceName(R.raw.highlight)
        assertTrue(played().toString(), idle { start in played() && end in played() })
    }
}

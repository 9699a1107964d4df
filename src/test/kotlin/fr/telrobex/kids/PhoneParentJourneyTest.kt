/*
 * Parent-side journeys. Each test opens the settings through the parental keypad, where the
 * feedback form shows by itself. a_ rates and sends the form and checks that the ContentServer
 * received the rating. b_ dismisses the form, resets consent in the debug menu and launches
 * MainActivity again to see the consent flow return. The order matters, because b_ leaves consent
 * reset for anything that runs after it.
 */
package fr.telrobex.kids

import android.os.Looper
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.form.FeedbackFormFragment
import fr.telrobex.kids.configuration.ConfigurationFragment
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.privacyconsent.ConsentCallYourParentFragment
import fr.telrobex.kids.settings.SettingsFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The parents' side from the phone's launcher: the settings page opens the feedback form (its
 * Usabilla campaign event), whose answer reaches the content stand-in, and resetting the consent
 * in the debug menu makes the next start ask a parent again.
 */
// Its own sandbox (the extra instrumented package keys it apart): a reset consent stays behind.
@org.robolectric.annotation.Config(instrumentedPackages = ["app.form"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhoneParentJourneyTest : PhoneJourney() {

    private val words = listOf("un", "deux", "trois", "quatre", "cinq", "six")
    /**
     * Same order as words, so a word's index picks its key.
     */
    private val keys = listOf(R.id.One, R.id.Two, R.id.Three, R.id.Four, R.id.Five, R.id.Six)

    /** Clicks, then lets the click throttle (on the wall clock) pass. */
    private fun press(id: Int) = click(id).also { Thread.sleep(350); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }

    private fun openSettings() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Settings.ordinal)
        assertTrue(idle { find<TextView>(R.id.password)?.text?.contains(" - ") == true })
        // Each code word is mapped to its index and the key at that index is pressed; press waits
        // out the throttle after each one.
        find<TextView>(R.id.password)!!.text.split(" - ").forEach { press(keys[words.indexOf(it)]) }
        assertTrue(idle { screen() is SettingsFragment })
    }

    /**
     * The form is found by tag in the activity's manager; null once it closes.
     */
    private fun form() = activity.supportFragmentManager.findFragmentByTag(FeedbackFormFragment.TAG)

    @Test
    fun a_settingsPageOpensTheFeedbackFormWhoseAnswerReachesTheStandIn() {
        openSettings()
        // The form opens together with the settings, without any click.
        assertTrue("no form", idle { form()?.view?.isShown == true })
        find<RatingBar>(R.id.feedback_rating)!!.rating = 4f
        click(R.id.feedback_send)
        // Sending must remove the form.
        assertTrue(idle { form() == null })
        // The answer reaches the content stand-in (the feedback route of kids.api.baseUrl)
        assertTrue(idle { contentserver.ContentServer.FEEDBACK.any { org.json.JSONObject(it).getJSONObject("data").getString("mood") == "4" } })
    }

    @Test
    fun b_resetConsentAsksAgainAtTheNextStart() {
        openSettings()
        // The result is ignored: the form may or may not show, and the test goes on after idle's
        // limit either way.
        idle { form() != null }
        // Dismissed only when present, so that it doesn't cover the list.
        form()?.let { click(R.id.feedback_cancel) }
        val row = { find<RecyclerView>(R.id.settingsRecyclerView)?.children?.firstOrNull { texts(it).contains("Version") } }
        // Scrolls to the last row until the Version row is laid out.
        assertTrue(idle { row() != null || run { find<RecyclerView>(R.id.settingsRecyclerView)?.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }; false } })
        row()!!.performClick()
        assertTrue(idle { screen() is ConfigurationFragment })
        press(R.id.resetConsent)
        // The reset must make the consent SDK report that consent has to be collected again.
        assertTrue(idle { io.didomi.sdk.Didomi.getInstance().shouldConsentBeCollected() })
        // The program starts again from its launcher: the state machine asks a parent first.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The new activity replaces activity, so screen() reads it rather than the first one.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue("on ${screen()}", idle { screen() is ConsentCallYourParentFragment })
    }
}

/*
 * Drives the parental menus. Each test reaches home, opens the settings through the parental
 * keypad, then clicks rows found by their text in the settings list. enterCode reads the shown
 * code words, maps each to its index among the six words and presses the matching key, pausing
 * after each press. The class runs its own ContentServer and remembers its port, so f_ can stop it
 * to cause the technical error and then restart it on the same address. g_ turns on short timings
 * in the debug menu and waits on the wall clock for the timer's code dialog.
 */
package fr.telrobex.kids

import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import fr.telrobex.kids.configuration.ConfigurationFragment
import fr.telrobex.kids.dashboard.DashboardFragment
import fr.telrobex.kids.debuginfo.DebugInfoFragment
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.licenses.LicensesFragment
import fr.telrobex.kids.log.LogViewerFragment
import fr.telrobex.kids.search.SearchFragment
import fr.telrobex.kids.settings.SettingsFragment
import fr.telrobex.kids.technicalError.TechnicalErrorFragment
import fr.telrobex.kids.timer.SelectTimerFragment
import fr.telrobex.kids.webview.WebViewFragment
import fr.telrobex.zouzous.R
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.time.Duration

/**
 * The phone's menus from its launcher: the parental code before the settings, the settings and
 * legal information lists, the debug tools, the dashboard, the licences and the technical
 * error. Runs on a content stand-in of its own, which one test stops and restarts.
 */
// Its own sandbox (the extra instrumented package keys it apart), apart from the journeys that
// leave the navigation and the stores of their sandbox behind.
@org.robolectric.annotation.Config(instrumentedPackages = ["settings"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhoneMenusJourneyTest : PhoneJourney() {
    companion object {
        private val server = ContentServer()
        /**
         * Kept so that a restart lands on the same address the app already points at.
         */
        private var port = 0

        @JvmStatic @BeforeClass
        fun startOwnServer() {
            PhoneJourney.url = server.start(port = 0).also { port = URI(it).port }
            System.setProperty("kids.api.baseUrl", PhoneJourney.url)
            api.impl.ApiClientFactory.baseUrlOverride = PhoneJourney.url
        }

        @JvmStatic @AfterClass
        fun stopOwnServer() = server.stop()
    }

    private val words = listOf("un", "deux", "trois", "quatre", "cinq", "six")
    /**
     * Same order as words, so a word's index picks its key.
     */
    private val keys = listOf(R.id.One, R.id.Two, R.id.Three, R.id.Four, R.id.Five, R.id.Six)

    /** Clicks, then lets the click throttle (on the wall clock) pass. */
    private fun press(id: Int) = click(id).also { Thread.sleep(350); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)) }

    /** Types the words' numbers on the parental keypad, or each number plus one when [wrong]. */
    private fun enterCode(wrong: Boolean) {
        // Waits for the keypad's code, whose words are joined by " - ".
        assertTrue(idle { find<TextView>(R.id.password)?.text?.contains(" - ") == true })
        val code = find<TextView>(R.id.password)!!.text.split(" - ").map { words.indexOf(it) }
        // "trois - un" maps to indices 2 and 0 and presses Three and One. With wrong, each index
        // moves up by one modulo 6, so Four and Two are pressed, and "six" wraps to One.
        code.forEach { press(keys[if (wrong) (it + 1) % 6 else it]) }
    }

    private fun openSettings() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Settings.ordinal)
        enterCode(wrong = false)
        assertTrue(idle { screen() is SettingsFragment })
    }

    /** Clicks the row of the shown list whose texts contain [text], scrolling down to it. */
    private fun clickRow(list: Int, text: String) {
        // Only rows that are currently laid out are children, so a row further down isn't found
        // until the list scrolls.
        val row = { find<RecyclerView>(list)?.children?.firstOrNull { texts(it).contains(text) } }
        assertTrue("no row $text", idle {
            // When the row is missing, this jumps to the last item and returns false so idle keeps
            // polling. With no adapter it scrolls to position 0.
            row() != null || run { find<RecyclerView>(list)?.let { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }; false }
        })
        row()!!.performClick()
        // Gives the click's navigation 400 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun a_parentalCodeRefusesAWrongCodeAndOpensTheSettingsOnTheRightOne() {
        walkTo(HomeFragment::class.java)
        click(menu.MenuEntryType.Settings.ordinal)
        enterCode(wrong = true)
        assertTrue(idle { find<View>(R.id.errorMessageTextView)?.visibility == View.VISIBLE })
        // A wrong code leaves home as the navigation screen, so the same keypad takes the right
        // code next.
        assertTrue(screen() is HomeFragment)
        enterCode(wrong = false)
        assertTrue(idle { screen() is SettingsFragment })
    }

    @Test
    fun b_settingsLeadToTheLegalInformationAndItsPages() {
        openSettings()
        val settings = screen()
        clickRow(R.id.settingsRecyclerView, "Informations juridiques")
        // The legal list is a second SettingsFragment, told apart from the first by identity.
        assertTrue(idle { screen() is SettingsFragment && screen() !== settings })
        clickRow(R.id.settingsRecyclerView, "CGU")
        assertTrue(idle { screen() is WebViewFragment })
    }

    @Test
    fun c_versionRowOpensTheDebugMenuAndItsDebugInfo() {
        openSettings()
        clickRow(R.id.settingsRecyclerView, "Version")
        assertTrue(idle { screen() is ConfigurationFragment })
        press(R.id.viewDebugInfo)
        // Waits until the screen has changed and its information text is filled.
        assertTrue(idle { screen() is DebugInfoFragment && find<TextView>(R.id.information)?.text?.isNotEmpty() == true })
        // The push channel id that Airship holds shows in it.
        assertTrue(find<TextView>(R.id.information)!!.text.contains(com.urbanairship.UAirship.shared().channel.id))
    }

    @Test
    fun c_versionRowOpensTheDebugMenuAndItsLogViewer() {
        openSettings()
        clickRow(R.id.settingsRecyclerView, "Version")
        assertTrue(idle { screen() is ConfigurationFragment })
        press(R.id.startLogViewer)
        assertTrue(idle { screen() is LogViewerFragment })
    }

    @Test
    fun d_dashboardShowsTheWeekAndItsInformation() {
        openSettings()
        // The dashboard row is found by its time-consumption view rather than by a text.
        val row = { find<RecyclerView>(R.id.settingsRecyclerView)?.children?.firstOrNull { it.findViewById<View>(R.id.timeConsumptionTextView) != null } }
        assertTrue(idle { row() != null })
        row()!!.performClick()
        assertTrue(idle { screen() is DashboardFragment })
        val days = find<RecyclerView>(R.id.dailiesRecyclerView)!!
        assertTrue(days.shown())
        // press waits out the click throttle after opening the dashboard's information.
        press(R.id.infoButton)
        assertTrue(idle { find<TextView>(R.id.titleTextView)?.text?.isNotEmpty() == true })
    }

    @Test
    fun e_legalInformationListsTheLicences() {
        openSettings()
        clickRow(R.id.settingsRecyclerView, "Informations juridiques")
        clickRow(R.id.settingsRecyclerView, "Licences")
        assertTrue(idle { screen() is LicensesFragment })
        val licences = find<RecyclerView>(R.id.recyclerView)!!
        assertTrue(licences.shown())
        // The licence list is expected to name OkHttp.
        assertTrue(texts(licences).contains("OkHttp"))
    }

    @Test
    fun f_searchWithoutTheStandInShowsTheTechnicalErrorAndRetries() {
        walkTo(HomeFragment::class.java)
        // Stopped only once home is shown, so the home content has already loaded and only the
        // search's requests fail.
        server.stop()
        click(menu.MenuEntryType.Search.ordinal)
        // The search's program index fails first or, once shown, a query does.
        assertTrue(idle { screen() is TechnicalErrorFragment || find<SearchView>(R.id.searchField) != null })
        // The query is set without submitting; its request then fails against the stopped server.
        if (screen() is SearchFragment) find<SearchView>(R.id.searchField)!!.setQuery("castors", false)
        assertTrue(idle { screen() is TechnicalErrorFragment })
        // Restarted on the remembered port so the URL the app holds reaches it again.
        server.start(port)
        // The technical error's primary button retries, and the retry must bring back the search
        // screen.
        click(R.id.primaryButton)
        assertTrue(idle { screen() is SearchFragment })
    }

    @Test
    fun g_aChosenTimerRunsOutIntoTheParentalCodeWhichLeadsBack() {
        walkTo(HomeFragment::class.java)
        // The home's feature tooltip, when it shows, takes back presses until a tap closes it.
        if (idle { find<View>(R.id.onboardingView)?.isShown == true }) {
            find<View>(R.id.onboardingView)!!.performClick()
            assertTrue(idle { find<View>(R.id.onboardingView)?.isShown != true })
        }
        // openSettings walks again but stops at once on home, then types the code.
        openSettings()
        // The debug menu's short timings offer 10, 20 and 40 seconds; back leads to the settings.
        clickRow(R.id.settingsRecyclerView, "Version")
        assertTrue(idle { screen() is ConfigurationFragment && find<View>(R.id.enableShortTimings)?.isShown == true })
        // The click toggles the switch; the 10-second label checked below shows that it ended up
        // on.
        find<CompoundButton>(R.id.enableShortTimings)!!.performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue("on ${screen()}", idle { screen() is SettingsFragment })
        clickRow(R.id.settingsRecyclerView, "Minuteur vidéo")
        // The first choice's label confirms that the short timings are active.
        assertTrue(idle { screen() is SelectTimerFragment && find<TextView>(R.id.selectTimer1)?.text == "10\nsecondes" })
        press(R.id.selectTimer1)
        // The choice must be marked selected before the timer starts.
        assertTrue(idle { find<View>(R.id.selectTimer1)!!.isSelected })
        press(R.id.startTimerButton)
        // Starting the timer returns to the settings.
        assertTrue(idle { screen() is SettingsFragment })
        // The chosen time counts once the program comes back to the foreground, in real time.
        launched.pause().stop()
        // Sends the app to the background and back through the launched controller, which holds
        // the same activity as activity in this class.
        launched.restart().resume()
        val timeUp = activity.getString(R.string.security_code_timer_end_message)
        // Looked up by tag in the activity's manager; null once the dialog is dismissed.
        fun codeDialog() = activity.supportFragmentManager.findFragmentByTag(securitycode.SecurityCodeDialogFragment.TAG) as? androidx.fragment.app.DialogFragment
        fun shownTitle() = codeDialog()?.dialog?.window?.decorView?.findViewById<TextView>(R.id.title)?.text?.toString()
        val end = System.currentTimeMillis() + 60_000
        // Polls for up to 60 s of wall clock, 100 ms at a time. idle() runs the main looper's
        // tasks that are already due without advancing its clock.
        while (shownTitle() != timeUp && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails with the current screen and whatever title was showing.
        assertTrue("on ${screen()}: ${shownTitle()}", shownTitle() == timeUp)
        enterCode(wrong = false)
        // The correct code must close the dialog and leave the settings shown.
        assertTrue(idle { codeDialog() == null && screen() is SettingsFragment })
    }
}

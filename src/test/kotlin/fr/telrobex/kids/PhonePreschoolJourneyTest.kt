/*
 * Walks a four-year-old to home, checks the preschool gallery, then opens a program's
 * participation menu, whose link needs the parental code. After the code, the app must start an
 * outside activity with the expected link while the program page stays shown. The started intent
 * is read from Robolectric's shadow of the activity.
 */
package fr.telrobex.kids

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.zouzous.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A preschool child's home (age 4) from the launcher: its gallery of programs, and a program's
 * participation menu, whose link opens outside the app once a parent has typed the code.
 */
// Its own sandbox (the extra instrumented package keys it apart).
@org.robolectric.annotation.Config(instrumentedPackages = ["app.participation"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
class PhonePreschoolJourneyTest : PhoneJourney() {
    @get:Rule val compose = createEmptyComposeRule()

    private val program = "Les Petits Explorateurs" // ages 3 to 6, with a participation campaign

    private fun home(): RecyclerView {
        // Age 4 sets the age bar through walkTo's table, which gives 210.
        walkTo(HomeFragment::class.java, age = 4)
        return find<RecyclerView>(R.id.homeRecycler)!!.also { rv ->
            assertTrue(texts(rv), idle { texts(rv).contains(program) && texts(rv).contains("Bulle et Caillou") })
        }
    }

    /**
     * Polls the node lookup until it stops throwing, for up to 10 s; on timeout it throws.
     */
    private fun <T> waitFor(node: () -> T) = compose.waitUntil(10_000) { runCatching { node() }.isSuccess }

    /** Types the parental code's number words on its keypad, letting the click throttle pass. */
    private fun enterCode() {
        val words = listOf("un", "deux", "trois", "quatre", "cinq", "six")
        val keys = listOf(R.id.One, R.id.Two, R.id.Three, R.id.Four, R.id.Five, R.id.Six)
        assertTrue(idle { find<TextView>(R.id.password)?.text?.contains(" - ") == true })
        // Each word's index picks its key, and the pause after each click lets the throttle pass.
        find<TextView>(R.id.password)!!.text.split(" - ").map { words.indexOf(it) }.forEach {
            click(keys[it])
            Thread.sleep(350)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        }
    }

    @Test
    fun a_preschoolHomeShowsItsGallery() {
        home()
    }

    @Test
    fun b_participationMenuOpensItsLinkAfterTheParentalCode() {
        openCard(home(), program)
        val button = "Participer avec les Petits Explorateurs"
        // On timeout the error carries the last six entries of FirebaseRemoteConfig.CALLS and the
        // printed Compose tree, so a missing button can be traced.
        if (runCatching { waitFor { compose.onNodeWithContentDescription(button).assertExists() } }.isFailure)
            throw AssertionError("config ${com.google.firebase.remoteconfig.FirebaseRemoteConfig.CALLS.takeLast(6)}\n" +
                compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString())
        compose.onNodeWithContentDescription(button).performClick()
        waitFor { compose.onNodeWithText("Envoie ton dessin", useUnmergedTree = true).assertExists() }
        compose.onNodeWithText("Envoie ton dessin", useUnmergedTree = true).performClick()
        enterCode()
        // nextStartedActivity takes the next started intent off the shadow's queue, so each poll
        // sees a new intent or null.
        val opened = { shadowOf(activity).nextStartedActivity }
        var link: Uri? = null
        // The link is captured inside the poll, since a later call would not return the same
        // intent.
        assertTrue(idle { opened()?.data?.also { link = it } != null })
        assertEquals(Uri.parse("https://participer.example.org/petits-explorateurs/dessin"), link)
        // Opening the outside link leaves the app on the program page.
        assertTrue("on ${screen()}", idle { screen() is VideoGroupDetailsFragment })
    }
}

/*
 * Drives a consented child of age 8 through the phone's home. Each test reaches the home list
 * through walkTo, checks its shelves, then acts on it through view clicks or Compose semantics.
 * The Compose rule launches nothing itself; it finds the Compose content of the activities the
 * base class builds. Tests run in name order and keep the consent and the stored age from earlier
 * ones, so the later tests reach home in fewer steps.
 */
package fr.telrobex.kids

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.OnBoardingFragment
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.informations.VideoGroupInformationFragment
import fr.telrobex.kids.lorsarel.MiveZoFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.zouzous.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** The phone's home jobs from its launcher: age choice, home shelves, program page, age change, deep link. */
// Its own sandbox (the extra instrumented package keys it apart), so the consent this journey gives
// stays out of the classes that start on the consent screen.
@org.robolectric.annotation.Config(instrumentedPackages = ["fr.telrobex.kids.home"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // not inherited from the base
class PhoneHomeJourneyTest : PhoneJourney() {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Age 8, which home() passes to walkTo, falls inside this program's range, so its card is
     * expected on the home shelves.
     */
    private val program = "Les Robots du Cosmos" // ages 6 to 10

    private fun home(): RecyclerView {
        walkTo(HomeFragment::class.java, age = 8)
        // The assertion message is the collected texts, so a failure shows what the shelves held
        // instead.
        return find<RecyclerView>(R.id.homeRecycler)!!.also { rv ->
            assertTrue(texts(rv), idle { texts(rv).contains(program) && texts(rv).contains("L'Atelier magique") })
        }
    }

    private fun openProgram() {
        openCard(home(), program)
        // Polls for up to 5 s until the program page's Compose text exists; useUnmergedTree finds
        // it even when it is merged into a parent node.
        compose.waitUntil(5000) { runCatching { compose.onNodeWithText("Cap sur Mars", useUnmergedTree = true).assertExists() }.isSuccess }
    }

    @Test
    fun a_ageChoiceLeadsHomeWithTheAgesShelvesAndATooltip() {
        home()
        // The tooltip is looked up in the navigation host's fragment manager, which is the shown
        // screen's parent manager.
        assertTrue(idle { screen()!!.parentFragmentManager.findFragmentByTag("renderPodcastOnBoardingEvent") is OnBoardingFragment })
    }

    @Test
    fun b_cardOpensItsProgramWhichLikesAndOpensItsInformation() {
        openProgram()
        compose.onNodeWithContentDescription("Ajouter aux favoris").performClick()
        // The button's description changing to the remove wording shows that the like took effect.
        compose.waitUntil(5000) { runCatching { compose.onNodeWithContentDescription("Retirer des favoris").assertExists() }.isSuccess }
        compose.onNodeWithContentDescription("Plus d'informations").performClick()
        assertTrue("on ${screen()}", idle { screen() is VideoGroupInformationFragment })
    }

    @Test
    fun c_ageButtonOpensTheAgeDialog() {
        home()
        click(R.id.ageButton)
        assertTrue(idle { activity.supportFragmentManager.findFragmentByTag(selreza.AgeDialogFragment.tag) != null })
    }

    @Test
    fun d_launchDeepLinkOpensItsProgramAndItsSeasonPicker() {
        home()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://3/program/petits-explorateurs"))
        // A second activity built with a VIEW intent replaces activity, so screen() and the
        // Compose rule follow it. home() ran first, so consent and age are already stored when it
        // starts.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue("on ${screen()}", idle { screen() is VideoGroupDetailsFragment })
        // Several nodes can contain the season word; the first one is waited for and then clicked.
        compose.waitUntil(5000) { runCatching { compose.onAllNodesWithText("Saison", substring = true).onFirst().assertExists() }.isSuccess }
        compose.onAllNodesWithText("Saison", substring = true).onFirst().performClick()
        assertTrue("on ${screen()}", idle { screen() is MiveZoFragment })
    }
}

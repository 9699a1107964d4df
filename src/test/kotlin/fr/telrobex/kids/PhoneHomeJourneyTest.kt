/*
 * Drives the phone app from MainActivity under Robolectric, using PhoneJourney's helpers such as
 * walkTo, find, click, idle, texts, screen and openCard, with a Compose rule for the Compose
 * screens. The letter prefixes, together with name-ascending method order, make the tests run a to
 * f in sequence. home walks to the home screen for age 8 and waits for its shelves, and
 * openProgram continues to a program's page. The last two tests build an OnBoardingView tooltip on
 * its own and read its private fields by reflection.
 */
package fr.telrobex.kids

import android.content.Intent
import android.animation.ValueAnimator
import android.graphics.PointF
import android.net.Uri
import android.text.StaticLayout
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.OnBoardingFragment
import app.onboarding2.OnBoardingAlign
import app.onboarding2.OnBoardingType
import app.ui.component.OnBoardingUiModel
import fr.telrobex.kids.home.HomeFragment
import fr.telrobex.kids.informations.VideoGroupInformationFragment
import fr.telrobex.kids.lorsarel.MiveZoFragment
import fr.telrobex.kids.lorsarel.VideoGroupDetailsFragment
import fr.telrobex.kids.main.MainActivity
import fr.telrobex.kids.ui.component.OnBoardingView
import fr.telrobex.zouzous.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.util.ReflectionHelpers.getField
import kotlin.math.hypot

/** The phone's home jobs from its launcher: age choice, home shelves, program page, age change, deep link. */
// Its own sandbox (the extra instrumented package keys it apart), so the consent this journey gives
// stays out of the classes that start on the consent screen.
@org.robolectric.annotation.Config(instrumentedPackages = ["fr.telrobex.kids.home"])
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING) // not inherited from the base
class PhoneHomeJourneyTest : PhoneJourney() {
    /**
     * The empty compose rule sets no content of its own; it looks up Compose nodes in whatever
     * activity the journey has opened.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val program = "Les Robots du Cosmos" // ages 6 to 10

    /**
     * Age 8 lies within the program's 6 to 10 range, which is why its card is expected among the
     * home shelves.
     */
    private fun home(): RecyclerView {
        walkTo(HomeFragment::class.java, age = 8)
        return find<RecyclerView>(R.id.homeRecycler)!!.also { rv ->
            assertTrue(texts(rv), idle { texts(rv).contains(program) && texts(rv).contains("L'Atelier magique") })
        }
    }

    private fun openProgram() {
        openCard(home(), program)
        // The page counts as loaded once Cap sur Mars exists in the unmerged tree. waitUntil
        // retries the lookup for up to 5 seconds.
        compose.waitUntil(5000) { runCatching { compose.onNodeWithText("Cap sur Mars", useUnmergedTree = true).assertExists() }.isSuccess }
    }

    @Test
    fun a_ageChoiceLeadsHomeWithTheAgesShelvesAndATooltip() {
        home()
        // After the age choice, the home screen's parent fragment manager must hold an
        // OnBoardingFragment under the podcast tooltip's tag.
        assertTrue(idle { screen()!!.parentFragmentManager.findFragmentByTag("renderPodcastOnBoardingEvent") is OnBoardingFragment })
    }

    @Test
    fun b_cardOpensItsProgramWhichLikesAndOpensItsInformation() {
        openProgram()
        compose.onNodeWithContentDescription("Ajouter aux favoris").performClick()
        // The button's description switching to Retirer des favoris confirms the program was added
        // to the favourites.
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
        // A new MainActivity is built with the deep link intent and replaces activity, so later
        // screen lookups inspect the new one.
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue("on ${screen()}", idle { screen() is VideoGroupDetailsFragment })
        // Waits for any node whose text contains Saison, then taps the first one; the picker
        // screen that opens is MiveZoFragment.
        compose.waitUntil(5000) { runCatching { compose.onAllNodesWithText("Saison", substring = true).onFirst().assertExists() }.isSuccess }
        compose.onAllNodesWithText("Saison", substring = true).onFirst().performClick()
        assertTrue("on ${screen()}", idle { screen() is MiveZoFragment })
    }

    /** A tooltip on an icon at the view's sentinel centre, its texts below the icon. */
    private fun tooltip() = OnBoardingView(activity, null).apply {
        // Targets an 80 by 80 icon at (100, 400) with a long body text. Each test below builds its
        // own view through this function.
        setTarget(intArrayOf(100, 400), 80, 80, OnBoardingUiModel("Tes favoris", "Retrouve ici les programmes que tu aimes le plus, " +
            "ceux que tu as mis de côté pour plus tard et ceux que tu regardes encore et encore avec tes amis",
            R.drawable.onboarding_placeholder, OnBoardingType.FavoritesOnHome, -1f to -1f, OnBoardingAlign.LEFT, false))
    }

    @Test
    fun e_aTooltipTakenOffItsWindowStopsAnimating() {
        val view = tooltip()
        activity.addContentView(view, ViewGroup.LayoutParams(1080, 1920))
        view.startPulse() // hands over to the endless loop when it ends
        (view.parent as ViewGroup).removeView(view) // closed without a fade-out
        // Removal alone must stop both animators, the pulse and the loop it hands over to. A null
        // field or an animator that is not running passes.
        assertFalse(listOf("pulseAnimator", "loopAnimator").any { getField<ValueAnimator?>(view, it)?.isRunning == true })
    }

    @Test
    fun f_aTooltipCircleOnItsIconCoversTheTextBelow() {
        val view = tooltip()
        // Laying the view out at 1080 by 1920 gives it the icon centre, text point, text layout
        // and radius read below.
        view.layout(0, 0, 1080, 1920)
        val icon = getField<PointF>(view, "iconCenter")
        val text = getField<PointF>(view, "textPoint")
        val layout = getField<StaticLayout>(view, "textLayout")
        // The radius must reach the text block's far corner, which is the distance from the icon
        // centre to (text.x + layout width, text.y + layout height).
        assertTrue(getField<Float>(view, "radius") >= hypot(text.x + layout.width - icon.x, text.y + layout.height - icon.y))
    }
}

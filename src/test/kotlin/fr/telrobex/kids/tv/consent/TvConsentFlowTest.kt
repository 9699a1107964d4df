/*
 * Shows the TV consent gate fragment in a bare FragmentActivity and checks what a wrong answer
 * does. One ConsentJourney is shared by every view model the factory builds, so the test can place
 * the journey at the gate before the screen opens and read its step afterwards. show installs a
 * FragmentFactory that hands the view-model factory, and the activity handler, to each consent
 * fragment, then adds the requested one and returns its view. type presses the pad's buttons by
 * resource name, and product reads the question back to compute the right answer.
 */
package fr.telrobex.kids.tv.consent

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.commands.ActivityHandler
import consent.CallYourParentViewModel
import consent.ConsentCollectionViewModel
import consent.ConsentGateMapper
import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import fr.telrobex.kids.tv.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import privacy.ConsentJourney
import privacy.ConsentJourney.Step
import viewmodel.ConsentGateViewModel
import viewmodel.ParentConfirmationViewModel

/** The TV consent gate's multiplication. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class TvConsentFlowTest {
    /**
     * Built again for each test instance, so every test starts from a fresh journey, and each view
     * model below receives this same object.
     */
    private val journey = ConsentJourney()
    private var collected = 0

    /**
     * Maps each consent view model class to an instance built on the shared journey. Any other
     * class makes error() throw with the class as its message, so an unexpected request fails the
     * test at once.
     */
    private val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
            ConsentGateViewModel::class.java -> ConsentGateViewModel(MultiplicationSelector(), AnswerChecker(), ConsentGateMapper(), journey)
            ParentConfirmationViewModel::class.java -> ParentConfirmationViewModel(journey)
            CallYourParentViewModel::class.java -> CallYourParentViewModel(journey)
            ConsentCollectionViewModel::class.java -> ConsentCollectionViewModel(journey)
            else -> error(modelClass)
        } as T
    }

    /**
     * Given only to the collection fragment; each handleActivity call just increments collected.
     */
    private val collector = object : ActivityHandler {
        override suspend fun handleActivity(activity: FragmentActivity) {
            collected++
        }
    }

    private fun show(fragmentClass: Class<out Fragment>): View {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        val activity = controller.get()
        // Set before setup, which creates the activity, so the fragment later inflates under the
        // TV theme.
        activity.setTheme(R.style.Theme_Kids_Tv)
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                TvConsentCallYourParentFragment::class.java.name -> TvConsentCallYourParentFragment(factory)
                TvConsentGateFragment::class.java.name -> TvConsentGateFragment(factory)
                TvConsentParentConfirmationFragment::class.java.name -> TvConsentParentConfirmationFragment(factory)
                TvConsentCollectionFragment::class.java.name -> TvConsentCollectionFragment(factory, collector)
                else -> super.instantiate(classLoader, className)
            }
        }
        controller.setup()
        // commitNow attaches the fragment synchronously under the tag screen. Idling the main
        // looper then runs whatever it posted before the view is returned.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragmentClass, null, "screen").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag("screen")!!.requireView()
    }

    private val keys = listOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine")

    /**
     * Each character minus '0' indexes keys, so 75 presses tv_consent_button_seven and then
     * tv_consent_button_five, each found by name through getIdentifier.
     */
    private fun View.type(answer: Int) = answer.toString().forEach { digit ->
        val id = resources.getIdentifier("tv_consent_button_" + keys[digit - '0'], "id", context.packageName)
        findViewById<View>(id).performClick()
    }

    /** "25 x 3 = ?" → 75. */
    private fun TextView.product() = text.toString().removeSuffix(" = ?").split(" x ").map { it.toInt() }.let { it[0] * it[1] }

    /** The journey itself runs from the start in TvStartTest; here the gate's rule on a wrong answer. */
    @Test fun aWrongAnswerShowsTheErrorAndAsksAnotherMultiplication() {
        // The journey is placed at Gate before the fragment exists, so the screen opens on its
        // question.
        journey.moveTo(Step.Gate)
        val gate = show(TvConsentGateFragment::class.java)
        val message = gate.findViewById<TextView>(R.id.message_text)
        val question = message.text.toString()
        // The product, for example 75 for "25 x 3 = ?", decides the value typed next: 99, or 98
        // when the product is 99, so the typed value never matches.
        val product = message.product()
        // a wrong answer of the product's length: the error shows, the pad is emptied, a new multiplication is asked
        gate.type(if (product == 99) 98 else 99)
        assertEquals(View.VISIBLE, gate.findViewById<View>(R.id.result_error_view).visibility)
        assertEquals("", gate.findViewById<TextView>(R.id.result_text).text.toString())
        // Comparing with the text saved before typing shows that a new multiplication replaced the
        // old one.
        assertNotEquals(question, message.text.toString())
        // A wrong answer keeps the journey at Gate rather than moving it on.
        assertEquals(Step.Gate, journey.step.value)
    }
}

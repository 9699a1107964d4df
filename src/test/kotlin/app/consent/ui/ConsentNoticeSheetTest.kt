/*
 * Shows the consent notice in an activity built by Robolectric and drives it through the SDK
 * instance. The notice fragment is found by tag, its learn-more text is clicked, and hideNotice on
 * the SDK must then remove the fragment. The SDK's uiProvider is shared process state, so each
 * test saves it in programUi before touching it, and the After method writes it back. One more
 * test only draws the sticky header decoration over an empty vendor list and passes if that draw
 * does not throw.
 */
package app.consent.ui

import android.app.Application
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.consent.DidomiProvider
import io.didomi.sdk.Didomi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The notice (sheet or popup) filled by the SDK's component: "learn more" asks the SDK for the preferences
 * (its UiProvider), and the sheet closes when the SDK hides the notice.
 */
@RunWith(RobolectricTestRunner::class)
class ConsentNoticeSheetTest {

    /**
     * Stays null until a test saves the SDK's provider; the After method always writes this value
     * back, so a test that swaps the provider must save it first.
     */
    private var programUi: UiProvider? = null

    @org.junit.After
    fun restoreProgramUi() { Didomi.getInstance().uiProvider = programUi } // the SDK outlives the test

    /**
     * A UiProvider whose two state flows start at false, so a click that turns the vendor state on
     * shows up in isVendorEnabled.
     */
    private class RecordingUi : UiProvider {
        override val purposeState = MutableStateFlow(false)
        override val vendorState = MutableStateFlow(false)
    }

    @Test
    fun learnMoreOpensThePreferencesAndHidingClosesTheSheet() =
        showLearnMoreAndHide(TAG) { ConsentBottomSheet.show(it) }

    @Test
    fun thePopupNoticeWorksLikeTheSheet() =
        showLearnMoreAndHide(POPUP_TAG) { ZoomDialogFragment.show(it) }

    @Test
    fun theVendorsListDrawsBeforeItHasRows() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The SDK is made ready first so Didomi.getInstance hands out the component of a started
        // instance.
        DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false).provideReadyDidomi()!!
        // Saved only so the After method writes back the same provider instead of null.
        programUi = Didomi.getInstance().uiProvider
        val components = Didomi.getInstance().component
        val list = RecyclerView(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        // all-vendors handling on, accessibility off, no row yet
        StickyHeaderDecoration(list, true, ThemeProvider(components.configuration, components.resources))
            .onDrawOver(Canvas(), list, RecyclerView.State())
    }

    private fun showLearnMoreAndHide(tag: String, show: (FragmentManager) -> Unit) = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val didomi = DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false).provideReadyDidomi()!!
        val ui = RecordingUi()
        programUi = didomi.uiProvider
        didomi.uiProvider = ui
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ui.showPurposeDialog(activity)
        show(activity.supportFragmentManager)
        // Fragment transactions run on the main looper, so it is drained before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.findFragmentByTag(tag)!!
        // The button is found by its visible label, and either the English or the French label is
        // accepted.
        val learnMore = findText(notice.requireView(), setOf("Learn more", "En savoir plus"))
        assertNotNull(learnMore)

        learnMore!!.performClick()
        // The click must reach the recording provider and turn its vendor state on.
        assertTrue(ui.isVendorEnabled)

        // The hide request goes through the SDK, not the fragment manager; the notice must close
        // in response.
        Didomi.getInstance().hideNotice()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(tag))
    }

    /**
     * Depth-first search that returns the first visible TextView whose text is one of the labels,
     * or null if there is none; every ViewGroup's children are searched whatever that group's own
     * visibility.
     */
    private fun findText(view: View, texts: Set<String>): View? = when {
        view is TextView && view.visibility == View.VISIBLE && view.text.toString() in texts -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), texts) }
        else -> null
    }

    private companion object {
        const val TAG = "io.didomi.dialog.CONSENT_BOTTOM"
        const val POPUP_TAG = "io.didomi.dialog.CONSENT_POPUP"
    }
}

/*
 * Opens the purpose detail fragment over a ready SDK and checks that closing it discards a toggle,
 * while saving keeps it. The screen and the test share one PurposeDetailViewModel, created by a
 * hand-written factory in the activity's ViewModel store, so the screen's choices are read back
 * through the model. The SDK's uiProvider is swapped for the test and restored afterwards through
 * programUi.
 */
package app.consent.ui

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentPurpose
import app.consent.DidomiProvider
import consent.PurposeDetailViewModel
import io.didomi.sdk.Didomi
import fr.telrobex.zouzous.R
import io.didomi.sdk.purpose.mobile.PurposeSaveView
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The purpose detail screen opened from the preferences: back drops the toggles made there, save keeps them. */
@RunWith(RobolectricTestRunner::class)
class PurposeDetailScreenTest {

    private var programUi: UiProvider? = null

    @org.junit.After
    fun restoreProgramUi() { Didomi.getInstance().uiProvider = programUi } // the SDK outlives the test

    @Test
    fun backDiscardsTheToggleAndSaveKeepsIt() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val didomi = DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false).provideReadyDidomi()!!
        // Reset clears the stored choices, so the analytics purpose starts UNKNOWN and a single
        // click has a known result.
        didomi.reset()
        programUi = didomi.uiProvider
        // A fixed provider with the purpose state off and the vendor state on, which is also
        // passed to the model below.
        didomi.uiProvider = object : UiProvider {
            override val purposeState = MutableStateFlow(false)
            override val vendorState = MutableStateFlow(true)
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val c = didomi.component
        // The activity's preferences model, which the detail screen shares with the list.
        val model = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PurposeDetailViewModel(
                c.apiEvents, c.configuration, c.consent, c.apiConfig, c.events, c.translations,
                ConsentSelection(), c.userStatus, didomi.uiProvider!!, c.vendors, c.logoProvider,
            ) as T
        })[PurposeDetailViewModel::class.java]
        // The analytics purpose must be among the model's purposes, or the non-null assertion
        // throws.
        val analytics = model.findPurposeById(ConsentPurpose.Analytics.id)!!

        // Selects the purpose in the model before showing the screen, drains the looper so the
        // fragment exists, then clicks its consent toggle once.
        fun openAndToggle(): PurposeDetailFragment {
            model.setSelectedPurpose(analytics)
            model.selectPurpose(analytics)
            PurposeDetailFragment.show(activity.supportFragmentManager)
            shadowOf(Looper.getMainLooper()).idle()
            val screen = activity.supportFragmentManager.findFragmentByTag(TAG) as PurposeDetailFragment
            screen.requireView().findViewById<DidomiToggle>(R.id.purpose_detail_consent_toggle).performClick()
            return screen
        }

        openAndToggle().requireView().findViewById<android.view.View>(R.id.purpose_detail_close_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(TAG))
        // Closing drops the toggle, so the model's choice is back to the UNKNOWN left by reset.
        assertEquals(DidomiToggle.State.UNKNOWN, model.getPurposeStateByChoices(analytics))

        openAndToggle().requireView().findViewById<PurposeSaveView>(R.id.purpose_detail_save_view).saveButton!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(TAG))
        // Saving keeps the toggle: one click from UNKNOWN gives DISABLED.
        assertEquals(DidomiToggle.State.DISABLED, model.getPurposeStateByChoices(analytics))
    }

    private companion object {
        const val TAG = "io.didomi.dialog.PURPOSE_DETAIL"
    }
}

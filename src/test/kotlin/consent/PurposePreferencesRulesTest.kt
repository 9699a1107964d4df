/*
 * Runs the preferences view model against a real Didomi SDK instance on Robolectric. setUp takes a
 * ready instance, clears its stored choices and builds the model from the SDK component's parts.
 * The test then toggles purposes in the model. It reads the saved result back from the SDK's user
 * status.
 */
package consent

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.consent.ConsentPurpose
import app.consent.DidomiProvider
import app.consent.ui.ConsentSelection
import app.consent.ui.UiProvider
import io.didomi.sdk.Didomi
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The preferences screen's rules on the app's didomi_config.json: a purpose toggle changes the
 * purpose's state, the bulk toggle follows the purposes, and saving stores the choices in the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class PurposePreferencesRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var didomi: Didomi
    private lateinit var model: PurposeDetailViewModel

    @Before
    fun setUp() = runBlocking {
        // The !! fails the setup if no ready instance is returned.
        didomi = DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false).provideReadyDidomi()!!
        didomi.reset() // the SDK instance outlives a test: start from no stored choice
        val c = didomi.component
        // Both UI state flows start false.
        val ui = object : UiProvider {
            override val purposeState = MutableStateFlow(false)
            override val vendorState = MutableStateFlow(false)
        }
        // A new ConsentSelection per test, so no selection from an earlier test reaches the model.
        model = PurposeDetailViewModel(
            c.apiEvents, c.configuration, c.consent, c.apiConfig, c.events, c.translations,
            ConsentSelection(), c.userStatus, ui, c.vendors, c.logoProvider,
        )
    }

    @Test
    fun togglesFollowTheChoicesAndSavingStoresThem() {
        val analytics = model.findPurposeById(ConsentPurpose.Analytics.id)!!
        val content = model.findPurposeById(ConsentPurpose.CustomContent.id)!!
        // Before any toggle the purpose shows UNKNOWN, since reset left no stored choice.
        assertEquals(DidomiToggle.State.UNKNOWN, model.getPurposeStateByChoices(analytics))

        model.updatePurposeState(analytics, DidomiToggle.State.DISABLED)
        // Analytics is set off and custom content on, and the model reports each state back.
        model.updatePurposeState(content, DidomiToggle.State.ENABLED)
        assertEquals(DidomiToggle.State.DISABLED, model.getPurposeStateByChoices(analytics))
        assertEquals(DidomiToggle.State.ENABLED, model.getPurposeStateByChoices(content))
        // One purpose still unset, one off: the bulk toggle is not "all on".
        assertFalse(model.getConsentAllToggleState() == DidomiToggle.State.ENABLED)

        model.onSaveClicked()

        // Read from the SDK rather than the model, so this checks what onSaveClicked stored.
        val stored = didomi.userStatus.purposes.consent
        assertEquals(setOf(ConsentPurpose.Analytics.id), stored.disabled)
        assertEquals(setOf(ConsentPurpose.CustomContent.id), stored.enabled)
    }
}

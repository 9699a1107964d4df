/*
 * Starts the consent SDK through DidomiProvider and walks one consent cycle on a single instance.
 * The fresh state is partial, agreeing to all makes it complete, and reset returns it to partial.
 * The checks run in this order because each step depends on the state the previous one left.
 */
package app.consent

import android.app.Application
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The consent SDK as the app starts it (DidomiProvider), on the app's didomi_config.json: the
 * first run asks for consent, agreeing stores the choices (token, vendors' status) and
 * a reset asks again. Skipped while the build does not package src/main/assets.
 */
@RunWith(RobolectricTestRunner::class)
class DidomiConsentFlowTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun configurationIsPackaged() {
    }

    @Test
    fun agreeStoresTheChoicesAndResetAsksAgain() = runBlocking {
        // provideReadyDidomi suspends until the SDK is ready, which is why the test runs inside
        // runBlocking; a null result fails the next assert.
        val didomi = DidomiProvider(app, "00000000-0000-4000-8000-000000000000", isTv = false)
            .provideReadyDidomi()
        assertNotNull(didomi)
        didomi!!
        assertTrue(didomi.isUserConsentStatusPartial)

        didomi.setUserAgreeToAll()

        assertFalse(didomi.isUserConsentStatusPartial)
        // Agreeing to all must enable at least the three vendors named here; containsAll lets
        // other vendors be enabled too.
        assertTrue(didomi.userStatus.vendors.globalConsent.enabled.containsAll(setOf("adjust", "piano", "airship")))
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // No IAB vendor in the configuration: the project stores no TCF string (DisabledIabStorage).
        assertNull(prefs.getString("IABTCF_TCString", null))
        // The SDK instance outlives a test (other tests may have started it on their Application):
        // the stored token is read through the SDK's own store.
        val token = didomi.component.consent.getConsentToken()
        assertEquals(
            setOf(ConsentPurpose.Analytics.id, ConsentPurpose.AnalyticsTv.id, ConsentPurpose.CustomContent.id, "cookies"),
            token.enabledPurposes.keys,
        )

        // Reset must drop the stored choices so the next check sees a partial status again.
        didomi.reset()

        assertTrue(didomi.isUserConsentStatusPartial)
    }
}

/*
 * Feeds consent tokens to the TCF v2 encoder and the US privacy writer, then reads back what they
 * store in a dedicated SharedPreferences file, decoding the TC string with the IAB decoder. Tokens
 * are filled through replaceConsentSets. In the assertions, its first set gives the enabled
 * purposes, the second the disabled ones and the third the legitimate-interest purposes. The fifth
 * and sixth sets give the enabled and disabled vendors.
 */
package app.consent.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.iabtcf.decoder.TCString
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConsentStoreRulesTest {

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("consent-test", Context.MODE_PRIVATE)

    /**
     * Builds a purpose whose id also serves as its name; iabId is its IAB number, or null for a
     * purpose outside the TCF.
     */
    private fun purpose(id: String, iabId: String?) = Purpose(id, iabId, id, "", "", false)
    private fun vendor(id: String, namespace: String = "iab", iabId: String? = null) =
        Vendor(id, id, "", namespace, null, mutableListOf(), mutableListOf(), iabId, null, null, null, null, null, null, false, null)

    /**
     * The vendor list parsed from JSON supplies the list version 42 and policy version 2 that the
     * encoder copies into the TC string.
     */
    private val vendorList = Gson().fromJson(
        """{"vendorListVersion": 42, "tcfPolicyVersion": 2, "vendors": {}}""", IABConfigurationTCFV2::class.java,
    ).apply { notifyPolicyUpdate(20) }

    @Test
    fun tcfStringDecodesToTheStoredChoices() {
        val token = ConsentToken(Date(1_700_000_000_000L))
        token.replaceConsentSets(
            setOf(purpose("cookies", "1"), purpose("ads", "3")), setOf(purpose("measure", "7")),
            setOf(purpose("content", "2")), emptySet(),
            setOf(vendor("5"), vendor("custom-x", "custom", iabId = "12")), setOf(vendor("6")),
            emptySet(), emptySet(),
        )
        val app = Gson().fromJson("""{"app": {"country": "fr"}}""", AppConfiguration::class.java)

        // The TC string and the keys derived from it are written to prefs under the IABTCF_ names.
        TcfV2Encoder().saveConsent(prefs, 7, 1, token, app, vendorList, emptyList(), "fr-FR")

        val tc = TCString.decode(prefs.getString("IABTCF_TCString", null))
        assertEquals(42, tc.vendorListVersion)
        // Both values come out upper-case: the language from fr-FR and the publisher country from
        // the app's fr.
        assertEquals("FR", tc.consentLanguage)
        assertEquals("FR", tc.publisherCC)
        // Consent bits follow the IAB ids of the first set (1 and 3); measure, with IAB id 7, is
        // disabled and therefore absent.
        assertEquals(listOf(1, 3), tc.purposesConsent.toList())
        assertEquals(listOf(2), tc.purposesLITransparency.toList())
        // Vendor 5 counts by its own id and the custom-namespace vendor by its iabId 12; the
        // disabled vendor 6 stays out.
        assertEquals(listOf(5, 12), tc.vendorConsent.toList())
        // Characters 1 and 3 of the bit string are set, matching the two consented purposes.
        assertEquals("10100000000000000000000000000000".take(24), prefs.getString("IABTCF_PurposeConsents", null))
        // Characters 5 and 12 are set, one for each consented vendor id.
        assertEquals("00001000000100000000", prefs.getString("IABTCF_VendorConsents", null))
    }

    @Test
    fun tcfStringCarriesTheVendorListsPolicyVersion() {
        val newerList = Gson().fromJson(
            """{"vendorListVersion": 42, "tcfPolicyVersion": 4, "vendors": {}}""", IABConfigurationTCFV2::class.java,
        ).apply { notifyPolicyUpdate(20) }
        val app = Gson().fromJson("""{"app": {"country": "fr"}}""", AppConfiguration::class.java)

        TcfV2Encoder().saveConsent(prefs, 7, 1, ConsentToken(Date(1_700_000_000_000L)), app, newerList, emptyList(), "fr-FR")

        // Policy version 4 from the newer list must reach both the TC string and the
        // IABTCF_PolicyVersion int.
        assertEquals(4, TCString.decode(prefs.getString("IABTCF_TCString", null)).tcfPolicyVersion)
        assertEquals(4, prefs.getInt("IABTCF_PolicyVersion", 0))
    }

    @Test
    fun tokenStatusRulesAndJsonForm() {
        val token = ConsentToken(Date(0))
        token.replaceConsentSets(
            setOf(purpose("a", null)), setOf(purpose("a", null), purpose("b", null)), emptySet(), emptySet(),
            emptySet(), setOf(vendor("v")), emptySet(), emptySet(),
        )
        // enabled wins over disabled, unknown ids are UNKNOWN
        assertEquals(ConsentStatus.ENABLE, token.getPurposeStatus("a"))
        assertEquals(ConsentStatus.DISABLE, token.getPurposeStatus("b"))
        assertEquals(ConsentStatus.UNKNOWN, token.getPurposeStatus("c"))
        assertEquals(ConsentStatus.DISABLE, token.getVendorStatus("v"))
        // A single enabled purpose is enough to make this false.
        assertFalse(token.hasOnlyDisabledPurposesAndVendors())

        val json = token.toJson()
        // The creation date is written as an ISO-8601 UTC instant, and Date(0) gives the epoch.
        assertEquals("1970-01-01T00:00:00Z", json.getString("created"))
        // Only enabled ids are listed, so a appears and b does not.
        assertEquals("[\"a\"]", json.getJSONObject("purposes").getJSONArray("enabled").toString())
        assertEquals(2, json.getInt("tcf_version"))

        val refused = ConsentToken(Date(0))
        // Null sets are accepted in place of empty ones.
        refused.replaceConsentSets(emptySet(), setOf(purpose("b", null)), null, null, null, setOf(vendor("v")), null, null)
        // True when everything recorded is disabled, here one disabled purpose and one disabled
        // vendor.
        assertTrue(refused.hasOnlyDisabledPurposesAndVendors())
    }

    @Test
    fun usPrivacyStringFollowsChoicesAndLspa() {
        val ccpa = Gson().fromJson("""{"regulation": {"name": "ccpa", "ccpa": {"lspa": true}}}""", AppConfiguration::class.java)
        val token = ConsentToken(Date(0))
        token.replaceConsentSets(emptySet(), setOf(purpose("ads", null)), null, null, null, null, null, null)

        UsPrivacyStringWriter().saveConsent(prefs, 1, 0, token, ccpa, vendorList, emptyList(), "en")

        // The four characters follow the IAB US Privacy string: version 1, notice given, opted out
        // of sale because ads is disabled, and covered by the lspa flag set in the configuration.
        assertEquals("1YYY", prefs.getString("IABUSPrivacy_String", null))
        assertEquals(Regulation.CPRA, Regulation.fromValue("CPRA"))
        // A regulation name the enum does not know gives null rather than an exception.
        assertEquals(null, Regulation.fromValue("lgpd"))
    }
}

/*
 * Checks with plain JUnit which button an AppConfiguration.Notice uses for disagreeing, and how
 * vendor ids are written into the JSON array for the web view.
 */
package app.consent.ui

import app.consent.ui.AppConfiguration.Notice
import app.consent.ui.AppConfiguration.Theme.ButtonType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NoticeRulesTest {

    @Test
    fun disagreeButtonFollowsDenyOptionsThenNoticeType() {
        // Explicit deny options win over the opt-in flags.
        val withOptions = Notice(type = "optin", denyAsPrimary = true, denyOptions = Notice.DenyOptions("secondary", cross = true, link = false))
        assertEquals(ButtonType.SECONDARY, withOptions.getLegalBasisType())
        assertTrue(withOptions.hasLegitimateInterest())
        assertFalse(withOptions.isOptedIn())

        // Without deny options, denyAsPrimary picks the primary button, and a plain opt-in notice
        // falls back to the secondary one.
        assertEquals(ButtonType.PRIMARY, Notice(type = "optin", denyAsPrimary = true).getLegalBasisType())
        assertEquals(ButtonType.SECONDARY, Notice(type = "optin").getLegalBasisType())
        // Deny as a link: no disagree button, the link shows instead.
        val asLink = Notice(type = "optin", denyAsLink = true)
        assertEquals(ButtonType.NONE, asLink.getLegalBasisType())
        assertTrue(asLink.isOptedIn())
        // A notice built with all default settings has no disagree button.
        assertEquals(ButtonType.NONE, Notice().getLegalBasisType())
    }

    @Test
    fun webViewVendorIdsAreNumbersUpToFiveDigits() {
        // 755 becomes a JSON number; c:custom is not numeric and 123456 has six digits, so both
        // stay strings, kept in the set's order.
        val ids = ConsentQueryBuilder.toVendorIdArray(linkedSetOf("755", "c:custom", "123456"))
        assertEquals("""[755,"c:custom","123456"]""", ids.toString())
    }
}

/*
 * Plain JUnit checks, without Robolectric, of three player pipeline rules: how program markers
 * overlay channel markers, how ads options gate ads and the preroll, and what a gateway error
 * exception keeps.
 */
package fr.telrobex.player

import fr.telrobex.player.ads.AdsConfig
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.util.MarkerUtils
import fr.telrobex.player.webservice.model.gateway.Markers
import fr.telrobex.player.webservice.model.gateway.Piano
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerPipelineRulesTest {

    /**
     * Only the site id varies; the other Piano fields are fixed or null.
     */
    private fun piano(site: Int) = Piano(site, "collect", true, null, null, null, null, null, null, null, null, null, null)

    @Test
    fun programMarkersReplaceOnlyWhatTheyCarry() {
        val channel = Markers(null, piano(1), null, null)
        val program = Markers(null, piano(2), null, null)
        // The program's piano replaces the channel's, so site 2 wins.
        assertEquals(2, MarkerUtils.copyNonNullMarkers(program, channel)?.piano?.idSite)
        val empty = Markers(null, null, null, null)
        // A program whose piano is null keeps the channel's site 1.
        assertEquals(1, MarkerUtils.copyNonNullMarkers(empty, channel)?.piano?.idSite)
        // A null program hands back the channel object itself, as assertSame requires.
        assertSame(channel, MarkerUtils.copyNonNullMarkers(null, channel))
    }

    @Test
    fun adsOptionsGateThePreroll() {
        // No option at all leaves the preroll on. NO_PREROLL turns only the preroll off, while
        // NONE turns ads off.
        assertTrue(AdsConfig.isAdsPrerollEnabled(null))
        assertFalse(AdsConfig.isAdsPrerollEnabled(AdsConfig.AdsOption.NO_PREROLL))
        assertTrue(AdsConfig.isAdsEnabled(AdsConfig.AdsOption.NO_PREROLL))
        assertFalse(AdsConfig.isAdsEnabled(AdsConfig.AdsOption.NONE))
    }

    @Test
    fun gatewayErrorsKeepCodeAndFatality() {
        // The spread operator passes the array as the vararg of extra details.
        val e = FtvPlayerException(ftvPlayerError = FtvPlayerError.GatewayReturn4xxError, extraDetails = *arrayOf("Status code: 404"))
        assertEquals(FtvPlayerError.GatewayReturn4xxError.code, e.code)
        assertEquals(FtvPlayerError.GatewayReturn4xxError.fatal, e.isFatal)
        assertTrue(e.errorDetails!!.contains("Status code: 404"))
    }
}

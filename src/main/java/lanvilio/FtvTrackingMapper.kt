/*
 * Maps app-side player consent flags and video metadata into the Telrobex player's consent and
 * Piano tracking objects. The two public functions are stateless and hand the work to private
 * builders.
 */
package lanvilio

import app.player3.PlayerConsent
import app.player3.Video
import fr.telrobex.player.core.init.FtvPianoTrackingData
import fr.telrobex.player.tracking.consent.FtvConsent

object FtvTrackingMapper {

    fun toConsent(consent: PlayerConsent): FtvConsent = buildConsent(consent)

    fun toPianoTracking(video: Video): FtvPianoTrackingData = buildPianoTrackingData(video)

    /**
     * FreeWheel consent is always null. A false Piano flag becomes DISABLED, while false eStat or
     * Youbora flags become EXEMPTED.
     */
    private fun buildConsent(consent: PlayerConsent): FtvConsent = FtvConsent(
        freeWheelConsent = null,
        pianoConsent = consentState(consent.pianoConsent, FtvConsent.ConsentState.DISABLED),
        estatConsent = consentState(consent.estatConsent, FtvConsent.ConsentState.EXEMPTED),
        youboraConsent = consentState(consent.youboraConsent, FtvConsent.ConsentState.EXEMPTED)
    )

    /**
     * A missing slider, origin page or origin type becomes an empty string; for example,
     * sliderProperties ("home", 3) gives zone "home" and positionVignette "3".
     */
    private fun buildPianoTrackingData(video: Video) = FtvPianoTrackingData(
        page = video.title,
        pageType = "video",
        zone = video.sliderProperties?.first ?: "",
        originPage = video.originPage ?: "",
        originPageType = video.originPageType ?: "",
        positionVignette = video.sliderProperties?.second?.toString() ?: "",
        contentId = video.contentId.toString(),
    )

    private fun consentState(consent: Boolean, disabledState: FtvConsent.ConsentState) =
        when (consent) {
            true -> FtvConsent.ConsentState.ENABLED
            false -> disabledState
        }

}

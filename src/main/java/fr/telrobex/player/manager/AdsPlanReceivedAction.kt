/*
 * Reacts to a received ads plan by releasing and re-initialising the manager's ads player, then
 * preparing ads with the plan's identifiers, duration and preview flag, in that order.
 */
package fr.telrobex.player.manager

internal class AdsPlanReceivedAction(
    private val manager: FtvPlayerManager,
    private val csid: String?,
    private val caid: String?,
    private val afid: String?,
    private val sfid: String?,
    private val duration: Int?,
    private val isPreview6h: Boolean
) {
    fun run()  {
        manager.releaseAdsPlayer()
        manager.initAdsPlayer()
        manager.prepareAds(
            csid = csid,
            caid = caid,
            afid = afid,
            sfid = sfid,
            duration = duration,
            isPreview6h = isPreview6h
        )
    }
}

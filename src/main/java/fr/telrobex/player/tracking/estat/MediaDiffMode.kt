/*
 * Lists three eStat media diffusion modes: LIVE, TVOD and TIMESHIFTING.
 */
package fr.telrobex.player.tracking.estat

internal enum class MediaDiffMode {
    LIVE,
    TVOD,
    TIMESHIFTING
}

/*
 * Supplies the label text color as a function, resolving the color resource against the glue's
 * context on each call.
 */
package fr.telrobex.player.tv.controls

import androidx.core.content.ContextCompat
import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment.TvPlaybackTransportControlGlue
import fr.telrobex.player.ui.R

internal class GlueLabelTextColor(private val glue: TvPlaybackTransportControlGlue) : () -> Int? {
    override fun invoke(): Int? {
        return ContextCompat.getColor(glue.context, R.color.ftv_player_label_text)
    }
}

/*
 * Builds the description area for the transport controls by inflating its layout and letting the
 * glue wrap it in a view holder.
 */
package fr.telrobex.player.tv.controls

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.telrobex.player.tv.R
import fr.telrobex.player.tv.controls.TvFtvPlayerControlsFragment.TvPlaybackTransportControlGlue

internal class GlueDescriptionPresenter(
    private val glue: TvPlaybackTransportControlGlue
) : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.tv_ftv_player_description_presenter_view, parent, false)
        return glue.initDescriptionHolder(view)
    }

    /**
     * Binding and unbinding do nothing here; any item passed in is ignored.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {}

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}

package fr.telrobex.player.tv.rows

import android.view.ViewGroup
import androidx.leanback.widget.Presenter

/**
 * Leanback presenter contract with an extra bind argument so an item can mark the video being
 * played. Because views are recycled, a bind should also clear that mark when the item does not
 * match.
 */
interface TvTunnelPresenter {
    /**
     * Same as onCreateViewHolder from the leanback base Presenter
     */
    fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder

    /**
     *
     * @param viewHolder The ViewHolder which should be updated to represent the contents of the
     * item at the given position in the data set.
     * @param item the item to bind
     * @param currentVideoValue identification data of the current video being play
     *                          if the [item] id matches then you must update the view to show it
     */
    fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any, currentVideoValue: String)

    /**
     * Same as unbindViewHolder of the Base Presenter class
     */
    fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder)
}

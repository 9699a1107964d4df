/*
 * Builds a leanback ArrayObjectAdapter whose presenter forwards create, bind and unbind to a
 * TvTunnelPresenter. Each bind also passes the current video value. That value is captured when
 * the adapter is created.
 */
package fr.telrobex.player.tv.rows

import android.view.ViewGroup
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.Presenter

/**
 * Class used to create an ArrayObjectAdapter, leaving it to the user to set the data
 */
class TvTunnelAdapterManager {
    /**
     * Set this before createArrayAdapter, because later changes do not reach adapters that already
     * exist.
     */
    var currentVideoValue: String = ""

    private class InternalTvTunnelPresenter(val currentVideoValue: String, val tvTunnelPresenter: TvTunnelPresenter) : Presenter() {

        override fun onUnbindViewHolder(viewHolder: ViewHolder) {
            tvTunnelPresenter.onUnbindViewHolder(viewHolder)
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
            tvTunnelPresenter.onBindViewHolder(viewHolder, item, currentVideoValue)
        }

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
            return tvTunnelPresenter.onCreateViewHolder(parent)
        }
    }

    fun createArrayAdapter(
            tvTunnelPresenter: TvTunnelPresenter
    ) : ArrayObjectAdapter {
        return ArrayObjectAdapter(InternalTvTunnelPresenter(currentVideoValue, tvTunnelPresenter))
    }
}

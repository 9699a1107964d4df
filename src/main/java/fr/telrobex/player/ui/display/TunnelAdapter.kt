/*
 * Abstract RecyclerView adapter for a list of videos. Subclasses provide the views and items, and
 * the shared binding step makes a tap on each item report that item's position to the listener.
 */
package fr.telrobex.player.ui.display

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class TunnelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val MIN_NB_ITEM = 1

        private const val MAX_NB_ITEM = 30
    }

    /**
     * This is only stored here, and nothing in this class reads it.
     */
    var selectedVideoPosition: Int = 0

    /**
     * This must be assigned before any bound item is clicked, because the click lambda reads it at
     * that moment.
     */
    lateinit var listener: Listener

    /**
     * Subclasses can override this to change the cap of 30 items.
     */
    open fun getMaxNbItem(): Int = MAX_NB_ITEM

    open fun displayOnlyInFullscreen(): Boolean = false

    /**
     * Subclasses that override this must call super to keep the item click, and the position
     * reported is the one captured when the item was bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            listener.onVideoSelected(position)
        }
    }

    interface Listener {
        fun onVideoSelected(position: Int)
    }
}

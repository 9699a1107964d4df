/*
 * Presents an existing RecyclerView adapter as the player's tunnel adapter by forwarding view
 * creation, binding, item counts, ids and view types to it. An observer registered on the wrapped
 * adapter relays each change notification, so the tunnel's views follow the page adapter's data.
 * Binding first runs the wrapped adapter's bind, then the base tunnel adapter's own bind.
 */
package app.tunnel

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import fr.telrobex.player.ui.display.TunnelAdapter

/**
 * Wraps a [RecyclerView.Adapter] to expose it to the player's tunnel.
 *
 * @param adapter original adapter to display the view on the page
 */
@Suppress("UNCHECKED_CAST")
class WrappingTunnelAdapter<T : RecyclerView.ViewHolder>(
    private val adapter: RecyclerView.Adapter<T>
) : TunnelAdapter() {

    init {
        // RecyclerView rejects changes to stable ids once an adapter has observers, so this comes
        // first in init.
        setHasStableIds(adapter.hasStableIds())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                notifyDataSetChanged()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) = notifyItemRangeChanged(positionStart, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyItemRangeInserted(positionStart, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyItemRangeRemoved(positionStart, itemCount)

            // Relays a move of one item only, which matches how RecyclerView reports moves.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyItemMoved(fromPosition, toPosition)
        })
    }

    /**
     * Gives the base class a limit of 250 items, while getItemCount still reports the wrapped
     * adapter's full count.
     */
    override fun getMaxNbItem() = MAX_ITEMS

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        return adapter.onCreateViewHolder(parent, viewType)
    }

    /**
     * The holder was created by the wrapped adapter's onCreateViewHolder, so casting that adapter
     * to the raw holder type is consistent with it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
        super.onBindViewHolder(holder, position)
    }

    override fun getItemCount() = adapter.itemCount

    override fun getItemId(position: Int) = adapter.getItemId(position)

    override fun getItemViewType(position: Int) = adapter.getItemViewType(position)

    private companion object {
        const val MAX_ITEMS = 250
    }
}

/*
 * Feeds a fixed list of vendor info items to a RecyclerView on TV, choosing a layout and holder
 * from each item's typeId. Type 2 makes a title row, 1 a consent row and 3 a description row;
 * onCreateViewHolder picks by type and onBindViewHolder casts the item to match the holder.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TvVendorInfoAdapter(
    private val items: List<ListItem>
) : RecyclerView.Adapter<BindingViewHolder>() {

    init {
        // Stable ids come from each item's position in the list, so they are unique across all items.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        // Any typeId other than 1, 2 or 3 throws when the holder is created.
        return when (viewType) {
            2 -> {
                val binding = HeaderTextBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                BulkActionViewHolder(binding)
            }
            1 -> {
                val binding = SimpleItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ConsentViewHolder(binding)
            }
            3 -> {
                val binding = TextViewBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
                TextItemViewHolder(binding)

            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The casts rely on typeId matching the item subclass: a Title item must report 2 and a
        // Description item 3, or the cast throws.
        when (holder) {
            is BulkActionViewHolder -> {
                holder.bind((items[position] as ListItem.Title))
            }
            is TextItemViewHolder -> {
                holder.bind((items[position] as ListItem.Description))
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].typeId
    }
}

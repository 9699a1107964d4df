/*
 * Maps each list item's typeId to one of three view holders. It binds description and title items
 * by casting them to their ListItem subclass. Ids come from the item itself, so the adapter can
 * report stable ids.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter rendering additional info items, each with the layout of its view type.
 */
class TvAdditionalInfoAdapter(
    private val list: List<ListItem>
) : RecyclerView.Adapter<BaseViewHolder>() {
    
    init {
        // Set in init, before any observer registers, because RecyclerView rejects this change
        // once the adapter has observers.
        setHasStableIds(true)
    }

    /**
     * View type numbers 1, 2 and 3 must match the typeId values that getItemViewType returns; any
     * other value throws.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, 
        viewType: Int
    ): BaseViewHolder = when (viewType) {
        1 -> 
            DisclosureItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                DisclosureViewHolder(binding)
            }
        2 -> 
            TwoTextBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                TitleViewHolder(binding)
            }
        3 -> 
            TextItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                DescriptionViewHolder(binding)
            }
        else -> throw ClassCastException("Unknown viewType $viewType")
    }

    override fun onBindViewHolder(holder: BaseViewHolder, index: Int) {
        // Type 1 holders get no bind call and keep their inflated state. A cast fails if an item's
        // typeId does not match its class.
        when (holder) {
            is DescriptionViewHolder -> holder.bind(list[index] as ListItem.Description)
            is TitleViewHolder -> holder.bindTitle(list[index] as ListItem.Title)
            else -> { /* no-op */ }
        }
    }

    override fun getItemCount(): Int = list.size
    
    /**
     * The id is the item's getTypeIdLong value, which stable ids require to stay the same for an
     * item across updates.
     */
    override fun getItemId(position: Int): Long = list[position].getTypeIdLong()

    override fun getItemViewType(position: Int): Int = list[position].typeId
}

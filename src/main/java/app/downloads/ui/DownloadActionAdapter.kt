/*
 * Shows a list of action buttons in a RecyclerView, each built from an ActionButton. The list is
 * replaced whole through setItems. Every click is reported to a single listener.
 */
package app.downloads.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PrimaryButtonBinding
import app.ui.util.bindButtonState
import fr.telrobex.zouzous.R
import ui.model.ActionButton

class DownloadActionAdapter : RecyclerView.Adapter<DownloadActionViewHolder>() {
    interface ActionListener {
        fun onActionClick()
    }

    private var items: List<ActionButton> = emptyList()

    var listener: ActionListener? = null

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DownloadActionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.download_action_item, parent, false)
        return DownloadActionViewHolder(PrimaryButtonBinding.bind(view))
    }

    override fun onBindViewHolder(
        holder: DownloadActionViewHolder,
        position: Int,
    ) {
        val action = items[position]
        val button = holder.binding.primaryButton
        // Every button sends the same callback with no argument, so the listener cannot tell which
        // action was clicked. The call is skipped when no listener is set.
        button.bindButtonState(action) {
            listener?.onActionClick()
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Ids are the hash of the button text, so two items with equal text get equal ids.
     */
    override fun getItemId(position: Int): Long = items[position].text.hashCode().toLong()

    fun setItems(items: List<ActionButton>) {
        this.items = items
        // Rebinds every row, because no diff is computed between the old list and the new one.
        notifyDataSetChanged()
    }
}

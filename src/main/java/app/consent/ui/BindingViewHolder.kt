package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * View holder built on the root view of a view binding
 */
abstract class BindingViewHolder(
    binding: ViewBinding
) : RecyclerView.ViewHolder(binding.root)

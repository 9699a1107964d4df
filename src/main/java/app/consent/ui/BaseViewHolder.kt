package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Base view holder class built on the root view of a view binding
 */
abstract class BaseViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

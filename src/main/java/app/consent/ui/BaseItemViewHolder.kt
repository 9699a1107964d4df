package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import k6.a_2

/**
 * Passes binding.b() to RecyclerView.ViewHolder as the item view.
 */
internal abstract class BaseItemViewHolder(binding: a_2) : RecyclerView.ViewHolder(binding.b())

package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import k6.a_2

/**
 * The holder's item view is the root view that binding.b() returns.
 */
abstract class AbstractBindingViewHolder(binding: a_2) : RecyclerView.ViewHolder(binding.b())

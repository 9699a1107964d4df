/*
 * Abstract view holder whose item view is the root of the given view binding.
 */
package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class BaseItemViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

/*
 * Base view holder whose item view is the root of the given ViewBinding.
 */
package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class VendorDetailViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

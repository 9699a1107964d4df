/*
 * Abstract RecyclerView view holder whose item view is the binding's root view.
 */
package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class AbstractBindingViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

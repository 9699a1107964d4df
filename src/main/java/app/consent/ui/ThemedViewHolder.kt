/*
 * Base view holder rooted at the binding's root view, which passes the theme provider on to its
 * subclasses.
 */
package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

internal abstract class ThemedViewHolder(
    binding: ViewBinding,
    protected val themeProvider: ThemeProvider
) : RecyclerView.ViewHolder(binding.root)

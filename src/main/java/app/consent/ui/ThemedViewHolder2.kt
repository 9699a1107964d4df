/*
 * Abstract view holder keeping a ThemeProvider for subclasses; its item view is the binding's b()
 * result.
 */
package app.consent.ui

import androidx.recyclerview.widget.RecyclerView
import k6.a_2

internal abstract class ThemedViewHolder2(
    protected val themeProvider: ThemeProvider,
    binding: a_2
) : RecyclerView.ViewHolder(binding.b())

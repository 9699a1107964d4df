package app.consent.ui

import androidx.viewbinding.ViewBinding

/** The list's page-label row: shown as inflated, nothing bound. */
internal class PageLabelViewHolder(binding: ViewBinding) : AbstractBindingViewHolder(binding)

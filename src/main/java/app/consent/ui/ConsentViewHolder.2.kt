package app.consent.ui

/**
 * Adds nothing to BindingViewHolder beyond the binding type.
 */
internal class ConsentViewHolder(binding: SimpleItemBinding) :
    BindingViewHolder(binding)

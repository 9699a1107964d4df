package app.consent.ui

/**
 * Adds nothing to BaseViewHolder beyond binding it to DisclosureBinding.
 */
class DisclosureViewHolder(
    binding: DisclosureBinding,
) : BaseViewHolder(binding)

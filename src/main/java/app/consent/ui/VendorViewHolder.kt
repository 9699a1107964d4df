package app.consent.ui

/**
 * View holder bound to a [SimpleLayoutBinding].
 */
internal class VendorViewHolder(binding: SimpleLayoutBinding) :
    BaseItemViewHolder(binding)

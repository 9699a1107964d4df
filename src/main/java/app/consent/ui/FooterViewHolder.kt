/*
 * View holder for a placeholder row that adds no behavior of its own.
 */
package app.consent.ui

class FooterViewHolder(binding: PlaceholderBinding) : AbstractBindingViewHolder(binding) {
}

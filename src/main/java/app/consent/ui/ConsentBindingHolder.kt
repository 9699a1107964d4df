/*
 * Wraps a ViewRootBinding in a view holder and adds no behavior of its own.
 */
package app.consent.ui

internal class ConsentBindingHolder(binding: ViewRootBinding) : AbstractBindingViewHolder(binding)

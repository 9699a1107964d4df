/*
 * Wraps a PlainViewBinding in a BindingViewHolder and adds no behavior of its own.
 */
package app.consent.ui

internal class BulkViewHolder(binding: PlainViewBinding) : BindingViewHolder(binding)

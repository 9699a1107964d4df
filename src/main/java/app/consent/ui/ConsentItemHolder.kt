/*
 * View holder for a container binding; all behaviour comes from BaseItemViewHolder.
 */
package app.consent.ui

internal class ConsentItemHolder(binding: ContainerBinding) : BaseItemViewHolder(binding)

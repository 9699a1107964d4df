/*
 * Binds the bulk toggle row of the mobile list: a themed label, a toggle whose state is restored
 * without animation or callback, and accessibility text chosen by the toggle state.
 */
package app.consent.ui

import io.didomi.sdk.view.mobile.DidomiToggle

internal class MobileBulkViewHolder(themeProvider: ThemeProvider, private val binding: ToggleRowBinding) : ThemedViewHolder(binding, themeProvider) {

    init {
        // Change background
        itemView.setBackgroundColor(themeProvider.textColor)
    }

    fun bind(bulk: ListItem5.Bulk,
             callback: DidomiToggle.Callback
    ) {
        binding.textLabel.let {
            it.applyTheme(themeProvider.primaryBoldFormat)
            it.text = bulk.title
        }

        binding.toggle.let {
            it.callback = null // Avoid triggering callback
            // Animation stays off while the state is restored and is turned back on by the posted
            // call after this bind, so a reused row shows its state without animating.
            it.setAnimate(false)
            it.state = bulk.state
            it.callback = callback
            it.post {
                enableAnimation(it)
            }
        }

        itemView.applyAccessibilityLabel(
            bulk.accessibilityLabel,
            bulk.accessibilityActionDescription[bulk.state.ordinal],
            bulk.accessibilityStateDescription[bulk.state.ordinal],
            false
        )
    }

    fun updateState(bulk: ListItem5.Bulk, state: DidomiToggle.State) {
        // Announces the text for the state passed in, which may differ from the one shown at bind
        // time.
        itemView.reannounceAccessibility(bulk.accessibilityLabel, bulk.accessibilityStateDescription[state.ordinal])
    }

    private fun enableAnimation(toggle: DidomiToggle) {
        toggle.setAnimate(true)
    }

    fun currentState() = binding.toggle.state.next(true)
}

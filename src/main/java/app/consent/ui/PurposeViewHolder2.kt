/*
 * Binds a bulk action row with a themed title. A row with an essential label shows that label and
 * hides the switch. Any other row gets a toggle whose changes go to the adapter listener. bind
 * sets up the whole row, while bindToggle refreshes only the switch and its accessibility text,
 * and it returns early for essential rows.
 */
package app.consent.ui

import android.view.View
import io.didomi.sdk.view.mobile.DidomiToggle

internal class PurposeViewHolder2(
    private val binding: ToggleItemBinding,
    private val callbacks: PurposesAdapter.Listener,
    themeProvider: ThemeProvider,
) : ThemedViewHolder(binding, themeProvider) {

    fun bind(item: PurposeDisplayBulkAction) {
        binding.titleView
            .apply { applyTheme(themeProvider.secondaryBoldFormat) }
            .text = item.label

        if (item.essentialLabel.isNullOrBlank()) {
            binding.descriptionView.visibility = View.GONE
            // Tapping anywhere on the row toggles the switch, so the switch is kept out of
            // accessibility focus to avoid a second target for the same action.
            binding.switchView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            itemView.setOnClickListener { onToggleClick(binding, it) }
            bindToggle(item)
        } else {
            binding.descriptionView.apply {
                applyTheme(themeProvider.secondaryBoldFormat)
                text = item.essentialLabel
                visibility = View.VISIBLE
            }
            binding.switchView.visibility = View.GONE
            itemView.setOnClickListener(null)
        }
    }

    fun bindToggle(item: PurposeDisplayBulkAction) {
        // Essential rows hide the switch, so there is nothing to update.
        if (!item.essentialLabel.isNullOrBlank()) {
            return
        }

        // Bind the new state
        binding.switchView.apply {
            // The callback is detached first so that setting the state in code does not report a
            // change back to the listener.
            this.callback = null
            if (this.state != item.state) {
                // The toggle jumps to the new state without animation, and animation is turned
                // back on in a posted task, after this update.
                setAnimate(false)
                this.state = item.state
                post {
                    animateToggle(this)
                }
            }
            this.visibility = View.VISIBLE
            this.callback = object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {
                    callbacks.onBulkActionChanged(state)
                }
            }
        }

        // Accessibility
        itemView.applyAccessibilityLabel(
            item.accessibilityLabel,
            item.accessibilityStateActionDescription[item.state.ordinal],
            item.accessibilityStateDescription[item.state.ordinal],
            item.accessibilityAnnounceState
        )
        // Only announce changes once
        if (item.accessibilityAnnounceState) {
            // The flag is stored on the item, so clearing it stops later rebinds of the same item
            // from announcing again. The description lists above are indexed by the state's
            // ordinal, so they need one entry for each state.
            item.accessibilityAnnounceState = false
        }
    }

    private fun animateToggle(toggle: DidomiToggle) {
        toggle.setAnimate(true)
    }

    private fun onToggleClick(binding: ToggleItemBinding, view: View) {
        binding.switchView.toggle()
    }

    companion object
}

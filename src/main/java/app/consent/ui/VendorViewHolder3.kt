/*
 * Binds a vendor row and tracks whether the row sits under the sticky header. bindVendor sets the
 * label, tint and toggle, then hands off to bindState. bindState can be called alone to refresh
 * the accessibility label when the state changes. updateClickable must run after the row moves,
 * because isInViewport returns only the value it last stored.
 */
package app.consent.ui

import androidx.core.view.isInvisible
import fr.telrobex.zouzous.R
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A vendor row of the vendors list: its name and its three-state toggle (hidden for a vendor
 * without purposes). While the sticky bulk row is painted over it, a tap on the row belongs to
 * that bulk row ([isInViewport]); StickyHeaderDecoration refreshes this through [updateClickable].
 */
internal class VendorViewHolder3(themeProvider: ThemeProvider, private val binding: ImageToggleRowBinding) :
    ThemedViewHolder(binding, themeProvider) {

    /**
     * False until updateClickable first runs, and after that it holds the last measured position.
     */
    private var underStickyHeader = false

    fun bindVendor(item: ListItem5.Vendor, callback: DidomiToggle.Callback) {
        binding.textLabel.applyTheme(themeProvider.primaryAltFormat)
        binding.textLabel.text = item.title
        binding.iconImage.setTintColor(themeProvider.contrastColor)
        // The callback is cleared before the state is set, so anything the toggle reports while
        // being rebound goes to no listener. A recycled row would otherwise notify the previous
        // vendor's callback.
        binding.toggle.callback = null
        binding.toggle.setHasMiddleState(item.hasMiddleState)
        // A null state hides the toggle but keeps its space, and the old toggle state is left as
        // it was.
        binding.toggle.isInvisible = item.state == null
        item.state?.let { binding.toggle.state = it }
        binding.toggle.callback = callback
        bindState(item, item.state)
    }

    fun bindState(item: ListItem5.Vendor, state: DidomiToggle.State?) {
        itemView.applyAccessibilityLabel(
            item.title.toString(),
            item.accessibilityActionDescription,
            state?.let { item.accessibilityStateDescription[it.ordinal] },
        )
    }

    fun updateClickable() {
        // Compares the row's top in pixels with the sticky top dimension, which getDimension also
        // returns in pixels.
        underStickyHeader = itemView.top < itemView.resources.getDimension(R.dimen.consent_sticky_top)
    }

    fun isInViewport(): Boolean = underStickyHeader
}

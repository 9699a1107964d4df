/*
 * Renders one purpose row. The row shows its label, with an optional inline icon, and then either
 * an essential label or a toggle; row taps and toggle changes go to the adapter listener. bind()
 * sets the fixed parts and then calls updateToggle(). updateToggle() can also be called on its own
 * to refresh only the toggle state and its accessibility text. For essential rows, updateToggle()
 * returns at once and the toggle stays hidden with no callback.
 */
package app.consent.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import fr.telrobex.zouzous.R
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A view holder for a purpose
 */
internal class PurposeItemViewHolder(
    private val binding: ToggleHeaderBinding,
    private val callbacks: PurposesAdapter.Listener,
    themeProvider: ThemeProvider
) : ThemedViewHolder(
    binding,
    themeProvider
) {

    /**
     * Bind view holder to display a purpose
     */
    fun bind(data: PurposeDisplayItem, position: Int) {
        binding.apply {

            // Show icon if any
            if (data.iconId > 0) {
                // A positive icon id is decoded and scaled to a square of the configured icon
                // size; zero or below shows the plain label.
                val drawable: Bitmap =
                    BitmapFactory.decodeResource(itemView.resources, data.iconId)
                val iconSize = itemView.resources.getDimensionPixelSize(R.dimen.consent_purpose_icon_size)

                // The three leading spaces make room for the image span, which replaces only the
                // first character (range 0 to 1) and sits on the text bottom.
                val label = "   ${data.label}"
                textLabel.apply {
                    val span = SpannableString(label)
                    applyTheme(themeProvider.primaryAltFormat)
                    span.setSpan(
                        ImageSpan(
                            context,
                            Bitmap.createScaledBitmap(
                                drawable,
                                iconSize,
                                iconSize,
                                false
                            ),
                            DynamicDrawableSpan.ALIGN_BOTTOM
                        ),
                        0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    text = span
                }
            } else {
                textLabel.apply {
                    applyTheme(themeProvider.primaryAltFormat)
                    text = data.label
                }
            }

            // Apply color for icon
            iconImage.setColorFilter(themeProvider.contrastColor)

            // Check special logic for essentials
            if (data.isEssential) {
                // Essential rows use the essential label as accessibility text and get no state
                // description, since they have no toggle.
                itemView.applyAccessibilityLabel(
                    label = data.labelEssential,
                    actionDescription = data.accessibilityActionDescription,
                    collectionItemPosition = position
                )

                // Display the essential label instead of the toggle
                subtitleLabel.apply {
                    applyTheme(themeProvider.secondaryAltFormat)
                    text = data.labelEssential
                    visibility = View.VISIBLE
                }

                toggle.apply {
                    visibility = View.GONE
                    // Clearing the callback stops a reused holder from reporting changes for a row
                    // it showed before.
                    callback = null
                }
            } else {
                subtitleLabel.visibility = View.GONE
                toggle.visibility = View.VISIBLE
            }

            // Set the appropriate mode on the toggle switch
            toggle.setHasMiddleState(!data.hasTwoStates)

            // Set item behaviour
            itemView.setOnClickListener { onItemClicked(it, data) }
            updateToggle(data, position)
        }
    }

    /**
     * Update display of toggle
     */
    fun updateToggle(data: PurposeDisplayItem, position: Int) {
        if (data.isEssential) {
            return
        }

        // The state ordinal indexes the description list, so the list needs one entry per state;
        // ordinal 2 reads the third entry.
        val toggleCurrentDescription = data.accessibilityStateDescription[data.state.ordinal]
        with(binding) {
            // Configure main text
            itemView.applyAccessibilityLabel(
                label = data.label,
                actionDescription = data.accessibilityActionDescription,
                stateDescription = toggleCurrentDescription,
                collectionItemPosition = position
            )

            // Configure the toggle
            toggle.apply {
                // Disable listener
                callback = null

                // Do not animate change
                if (state != data.state) {
                    // Animation is turned off for this set and turned back on by a posted call, so
                    // the switch jumps at once while later taps still animate.
                    setAnimate(false)
                    state = data.state
                    post { enableAnimation(this) }
                }

                applyAccessibilityLabel(
                    label = data.label,
                    actionDescription = data.accessibilityStateActionDescription[data.state.ordinal],
                    stateDescription = toggleCurrentDescription,
                    announceState = data.accessibilityAnnounceState
                )

                if (data.accessibilityAnnounceState) {
                    // The announce flag is used once, so a later rebind with the same data does
                    // not announce the state again.
                    data.accessibilityAnnounceState = false
                }

                // Re-enable listener
                callback = (object : DidomiToggle.Callback {
                    override fun onStateChange(
                        didomiToggle: DidomiToggle,
                        state: DidomiToggle.State
                    ) {
                        // This callback is attached only after the state was set above, so only
                        // later changes are reported, with the item's type and id.
                        callbacks.onPurposeToggled(data.type, data.dataId, state)
                    }
                })
            }
        }
    }

    private fun onItemClicked(
        view: View,
        data: PurposeDisplayItem
    ) {
        // A tap anywhere on the row opens the purpose, identified by its type and id.
        callbacks.onPurposeOpened(
            data.type,
            data.dataId
        )
    }

    companion object {
        private fun enableAnimation(toggle: DidomiToggle) {
            toggle.setAnimate(true)
        }

    }
}

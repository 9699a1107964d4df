package app.consent.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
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
                // A positive iconId is treated as a drawable resource, scaled to a square of
                // purposeIconSize pixels.
                val drawable: Bitmap =
                    BitmapFactory.decodeResource(itemView.resources, data.iconId)
                val iconSize = itemView.resources.getDimensionPixelSize(DimenIds.purposeIconSize)

                // Three leading spaces: the span over range 0..1 replaces the first with the icon,
                // and the other two separate it from the text.
                val label = "   ${data.label}"
                subtitleView.apply {
                    val span = SpannableString(label)
                    applyTextStyle(themeProvider.primaryAltFormat)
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
                subtitleView.apply {
                    applyTextStyle(themeProvider.primaryAltFormat)
                    text = data.label
                }
            }

            // Apply color for icon
            icon.setColorFilter(themeProvider.contrastColor)

            // Check special logic for essentials
            if (data.isEssential()) {
                itemView.applyAccessibilityLabel(
                    contentDescription = data.labelEssential,
                    toggleActionDescription = data.accessibilityActionDescription,
                    position = position
                )

                // Display the essential label instead of the toggle
                textHolderPurposeItemEssentialTitle.apply {
                    applyTextStyle(themeProvider.secondaryAltFormat)
                    text = data.labelEssential
                    visibility = View.VISIBLE
                }

                switchHolderPurposeItem.apply {
                    visibility = View.GONE
                    // The callback is cleared so the hidden toggle cannot report changes for an
                    // essential purpose.
                    setCallback(null)
                }
            } else {
                textHolderPurposeItemEssentialTitle.visibility = View.GONE
                switchHolderPurposeItem.visibility = View.VISIBLE
            }

            // Set the appropriate mode on the toggle switch
            switchHolderPurposeItem.setHasMiddleState(!data.hasTwoStates())

            // Set item behaviour
            itemView.setOnClickListener { onItemClicked(it, data) }
            updateToggle(data, position)
        }
    }

    /**
     * Update display of toggle
     */
    fun updateToggle(data: PurposeDisplayItem, position: Int) {
        // Essential items have no toggle to update, because bind already set their label.
        if (data.isEssential()) {
            return
        }

        // State descriptions are indexed by the state's ordinal, so the list needs one entry per
        // state value, in enum order.
        val toggleCurrentDescription = data.accessibilityStateDescription[data.state.ordinal]
        with(binding) {
            // Configure main text
            itemView.applyAccessibilityLabel(
                contentDescription = data.label,
                toggleActionDescription = data.accessibilityActionDescription,
                toggleStateDescription = toggleCurrentDescription,
                position = position
            )

            // Configure the toggle
            switchHolderPurposeItem.apply {
                // Disable listener
                setCallback(null)

                // Do not animate change
                if (state != data.state) {
                    // Animation is off only for this change and is turned back on in a posted
                    // task, so a recycled row jumps straight to its state.
                    setAnimate(false)
                    setState(data.state)
                    post { enableAnimation(this) }
                }

                applyAccessibilityLabel(
                    contentDescription = data.label,
                    toggleActionDescription = data.accessibilityStateActionDescription[data.state.ordinal],
                    toggleStateDescription = toggleCurrentDescription,
                    announceState = data.isAccessibilityAnnounceState()
                )

                // The announce flag is one-shot: it is reset after use so a later update does not
                // announce again.
                if (data.isAccessibilityAnnounceState()) {
                    data.setAccessibilityAnnounceState(false)
                }

                // Re-enable listener
                setCallback(object : DidomiToggle.a_2 {
                    override fun a(
                        didomiToggle: DidomiToggle,
                        state: DidomiToggle.b_2
                    ) {
                        // Reports the new state with the item's type and id, and the item itself
                        // is not changed here.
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
        callbacks.onPurposeOpened(
            data.type,
            data.dataId
        )
    }

    companion object {
        /**
         * Runs from post, after the change made in code has been applied.
         */
        private fun enableAnimation(toggle: DidomiToggle) {
            toggle.setAnimate(true)
        }

    }
}

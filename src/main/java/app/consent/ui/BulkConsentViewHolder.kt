/*
 * Shows one bulk consent row on a TV list, with a title, a status line and a switch. When the
 * switch changes, the new state goes to the caller's callback, and a click anywhere on the row is
 * passed on to the switch.
 */
package app.consent.ui

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class BulkConsentViewHolder(private val binding: TvSwitchItemBinding4) : BaseItemViewHolder(binding) {

    private val onToggleClicked: (View) -> Unit = {
        binding.switchView.callOnClick()
    }

    private fun enableAnimation(switchView: DidomiTVSwitch) {
        switchView.setAnimate(true)
    }

    fun bind(
        item: ListItem3.BulkItem,
        callback: (Boolean) -> Unit
    ) {
        binding.run {
            titleView.text = item.title
            subtitleView.text = item.status
            switchView.run {
                // The old listener is removed before isChecked is set, so restoring state on a
                // recycled row does not fire the previous item's callback.
                setCallback(null)
                setAnimate(false)
                isChecked = item.isChecked
                setCallback(BulkSwitchListener(callback))
                // Animation is turned back on in a later post, so the initial state shows without
                // an animated transition.
                post { enableAnimation(this) }
            }
            with(root) {
                setOnClickListener(onToggleClicked)
            }
        }
    }

    class BulkSwitchListener(val callback: (Boolean) -> Unit) : DidomiTVSwitch.Callback {
        override fun onCheckedChanged(switchView: DidomiTVSwitch, checked: Boolean) = callback(checked)
    }
}

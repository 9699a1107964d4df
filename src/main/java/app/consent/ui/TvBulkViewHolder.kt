/*
 * Binds a bulk switch row for the TV list, restoring the switch state without animation or
 * callback and forwarding clicks anywhere on the row to the switch.
 */
package app.consent.ui

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class TvBulkViewHolder(private val binding: TvSwitchItemBinding4) : AbstractBindingViewHolder(binding) {

    fun bind(
        bulk: ListItem2.Bulk,
        callback: (checked: Boolean) -> Unit
    ) {
        binding.titleView.text = bulk.title
        binding.subtitleView.text = bulk.status
        binding.switchView.apply {
            setCallback(null) // Avoid triggering callback
            // Animation stays off until the posted call runs after this bind, so a reused row
            // snaps straight to its state.
            setAnimate(false)
            setChecked(bulk.isChecked)
            setCallback(SwitchCallbackAdapter(callback))
            post {
                enableAnimation(this)
            }
        }
        // A click on the row performs the switch's own click, so the change reaches the callback
        // through the switch.
        binding.root.setOnClickListener {
            clickSwitch(binding, it)
        }
    }

    private fun enableAnimation(switch: DidomiTVSwitch) {
        switch.setAnimate(true)
    }

    private fun clickSwitch(binding: TvSwitchItemBinding4, view: View) {
        binding.switchView.callOnClick()
    }

    /**
     * Adapts the Kotlin lambda to the switch's callback interface and passes on only the checked
     * value, dropping the switch argument.
     */
    private class SwitchCallbackAdapter(
        private val callback: (checked: Boolean) -> Unit
    ) : DidomiTVSwitch.Callback {

        override fun onCheckedChanged(v: DidomiTVSwitch, isChecked: Boolean) {
            callback(isChecked)
        }
    }
}

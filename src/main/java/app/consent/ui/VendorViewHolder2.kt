/*
 * Binds a vendor row on TV. When the vendor has a state, the subtitle and an enabled switch are
 * shown and switch changes reach the caller's callback; otherwise the subtitle is removed and the
 * switch is hidden, disabled and detached.
 */
package app.consent.ui

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class VendorViewHolder2(
    private val binding: TvSwitchItemBinding3
) : BaseItemViewHolder(binding) {

    fun bindVendor(vendor: ListItem3.VendorItem, callback: (isChecked: Boolean) -> Unit) {
        with(binding) {
            titleView.text = vendor.title
            if (vendor.hasState) {
                subtitleView.text = vendor.status
                subtitleView.visibility = View.VISIBLE
                with(tvSwitch) {
                    setAnimate(false)
                    isEnabled = true
                    visibility = View.VISIBLE
                    // Detaching the callback before setting isChecked keeps the state restored on
                    // a recycled row from firing the listener; animation is re-enabled only in the
                    // posted task, so the restored state does not animate.
                    setCallback(null)
                    isChecked = vendor.isChecked
                    setCallback(VendorSwitchListener(callback))
                    binding.root.setOnClickListener { clickSwitch(this, it) }
                    post {
                        animateSwitch(this@with)
                    }
                }
            } else {
                // INVISIBLE keeps the switch's space in the row, while GONE lets the subtitle's
                // space collapse.
                subtitleView.visibility = View.GONE
                tvSwitch.apply {
                    isEnabled = false
                    visibility = View.INVISIBLE
                    setCallback(null)
                }
            }
        }
    }

    private fun animateSwitch(tvSwitch: DidomiTVSwitch) {
        tvSwitch.setAnimate(true)
    }

    private fun clickSwitch(tvSwitch: DidomiTVSwitch, view: View) {
        tvSwitch.callOnClick()
    }

    class VendorSwitchListener(
        private val callback: (isChecked: Boolean) -> Unit
    ) : DidomiTVSwitch.Callback {
        override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
            callback.invoke(isChecked)
        }
    }
}

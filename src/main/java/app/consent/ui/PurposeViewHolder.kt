/*
 * Binds a purpose row on TV: title, status text and a switch whose changes are passed to the
 * caller's callback, except for essential purposes, whose switch is hidden and disabled.
 */
package app.consent.ui

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

class PurposeViewHolder(
    private val binding: TvSwitchItemBinding3
) : AbstractBindingViewHolder(binding) {

    fun bindPurpose(purpose: ListItem2.PurposeItem, callback: (isChecked: Boolean) -> Unit) {
        with(binding) {
            titleView.text = purpose.title
            subtitleView.text = purpose.status
            with(tvSwitch) {
                // The old callback is detached before isChecked is set, so restoring a recycled
                // row's state never fires the previous listener.
                setCallback(null)
                setAnimate(false)
                isChecked = purpose.isChecked
                if (purpose.purpose.isEssential) {
                    isEnabled = false
                    visibility = View.INVISIBLE
                } else {
                    isEnabled = true
                    visibility = View.VISIBLE
                    setCallback(PurposeSwitchListener(callback))
                    binding.root.setOnClickListener { clickSwitch(this, it) }
                    // Animation is off while the state is applied and turned back on in a posted
                    // task, so the initial state appears without animating.
                    post {
                        animateSwitch(this@with)
                    }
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

    class PurposeSwitchListener(
        private val callback: (isChecked: Boolean) -> Unit
    ) : DidomiTVSwitch.Callback {
        override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
            callback.invoke(isChecked)
        }
    }
}

/*
 * A TV list row that shows a vendor consent switch. When the holder is built on the switch layout,
 * bind fills the description, sets the status title and wires the toggle callback. Row clicks are
 * forwarded to the switch.
 */
package app.consent.ui

import android.view.View
import androidx.viewbinding.ViewBinding
import io.didomi.sdk.view.ctv.DidomiTVSwitch

/**
 * Row of a TV vendor's consent toggle. Built on a SwitchLogoBinding it binds the switch; built on
 * a SimpleItemBinding it adds nothing to BindingViewHolder beyond the binding type.
 */
internal class ConsentViewHolder private constructor(
    binding: ViewBinding,
    private val switchBinding: SwitchLogoBinding?,
) : BindingViewHolder(binding) {

    constructor(binding: SwitchLogoBinding) : this(binding, binding)

    /**
     * With no switch binding, bind returns at once and leaves the row untouched.
     */
    constructor(binding: SimpleItemBinding) : this(binding, null)

    fun bind(data: VendorDetailItem.Consent, onToggleChanged: ((Boolean) -> Unit)) {
        val binding = switchBinding ?: return
        binding.apply {
            descriptionView.text = data.text
            titleView.text = if (data.isChecked) data.statusOn else data.statusOff
            // The old callback is cleared before isChecked is set. Otherwise the programmatic
            // state change on a recycled row would fire the previous row's listener.
            tvSwitch.setCallback(null)
            // Animation is turned off while the initial state is applied and turned back on
            // through post, after the current frame's work.
            tvSwitch.setAnimate(false)
            tvSwitch.isChecked = data.isChecked
            tvSwitch.setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(toggle: DidomiTVSwitch, isChecked: Boolean) {
                    titleView.text = if (isChecked) data.statusOn else data.statusOff
                    onToggleChanged(isChecked)
                }
            })
            // Clicking anywhere on the row triggers the switch's own click.
            itemView.setOnClickListener { clickSwitch(tvSwitch, it) }
            tvSwitch.post { enableAnimation(tvSwitch) }
        }
    }

    private fun enableAnimation(view: DidomiTVSwitch) {
        view.setAnimate(true)
    }

    private fun clickSwitch(view: DidomiTVSwitch, it: View?) {
        view.callOnClick()
    }
}

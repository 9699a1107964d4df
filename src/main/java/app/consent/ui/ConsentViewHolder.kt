package app.consent.ui

import android.view.View
import io.didomi.sdk.view.ctv.DidomiTVSwitch

internal class ConsentViewHolder(private val binding: SwitchLogoBinding) :
    BindingViewHolder2(binding) {

    fun bind(data: ListItem4.Consent, onToggleChanged: ((Boolean) -> Unit)) {
        binding.apply {
            descriptionView.text = data.text
            titleView.text = if (data.isChecked) data.statusOn else data.statusOff
            // The callback is cleared before isChecked is restored, so rebinding a recycled row
            // never reports a toggle.
            tvSwitch.callback = null
            // Animation stays off for the initial state and is turned back on by the posted call,
            // after this frame.
            tvSwitch.animate = false
            tvSwitch.isChecked = data.isChecked
            tvSwitch.callback = object : DidomiTVSwitch.a_2 {
                override fun a(toggle: DidomiTVSwitch, isChecked: Boolean) {
                    titleView.text = if (isChecked) data.statusOn else data.statusOff
                    onToggleChanged(isChecked)
                }
            }
            // A click anywhere on the row is forwarded to the switch.
            itemView.setOnClickListener { clickSwitch(tvSwitch, it) }
            tvSwitch.post { enableAnimation(tvSwitch) }
        }
    }

    private fun enableAnimation(view: DidomiTVSwitch) {
        view.animate = true
    }

    private fun clickSwitch(view: DidomiTVSwitch, it: View?) {
        view.callOnClick()
    }
}

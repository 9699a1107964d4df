package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

internal class LegalBasisFragment : TvVendorDataFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are ready for later callbacks.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun legalType(): TVVendorLegalType {
        return TVVendorLegalType.CONSENT
    }

    override fun setupContent() {
        binding?.titleView?.setText(model.consentTitle())
    }

    override fun setupViews() {
        binding?.subtitleView?.text = model.headerTexts().title().uppercase(model.headerTexts().locale())
    }

    override fun setupActions() {
        // The listener is set before inflate(), so vendorExtras is bound by the time the block
        // below reads it.
        binding?.stub?.apply {
            setOnInflateListener { _, inflated ->
                vendorExtras = ConsentSwitchBinding.bind(inflated)
            }
            setLayoutResource(R.layout.consent_switch)
            inflate()
        }

        vendorExtras?.apply {
            val initialToggleState = model.consentState().value
            // The callback is cleared first, so restoring the stored state does not call
            // updateConsent.
            tvSwitch.setCallback(null)
            tvSwitch.setChecked(initialToggleState == DidomiToggle.State.ENABLED)

            tvSwitch.setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
                    model.updateConsent(isChecked)
                    titleText.setText(if (isChecked) model.consentEnabledText() else model.consentDisabledText())
                }
            })
            descriptionText.setText(model.consentDescription())
            // The title follows the switch state set just above.
            titleText.setText(if (tvSwitch.isChecked) model.consentEnabledText() else model.consentDisabledText())

            // A click anywhere on the row goes to the switch.
            root.setOnClickListener { tvSwitch.callOnClick() }
            adjustConsentWidth(root)
        }
    }

    companion object
}

/*
 * Shows a vendor's consent legal basis on TV as a title, a subtitle and a switch row inflated from
 * a stub. The switch starts from the stored vendor consent state, pushes each user change to the
 * model and swaps the title between the on and off labels.
 */
package app.consent.ui

import android.content.Context
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch
import io.didomi.sdk.view.mobile.DidomiToggle

internal class LegalBasisFragment : TvVendorDataFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so dependencies are in place before the base
        // fragment's attach runs.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override val legalType: TVVendorLegalType
        get() = TVVendorLegalType.CONSENT

    override fun setupContent() {
        binding?.titleView?.text = model.formattedConsentPurposes
    }

    override fun setupViews() {
        binding?.subtitleView?.text = model.getLegalTypeLabel(legalType)
    }

    override fun setupActions() {
        binding?.stub?.apply {
            // inflate() calls this listener synchronously, so vendorExtras is bound before the
            // apply block below reads it.
            setOnInflateListener { _, inflated ->
                vendorExtras = TvSwitchItemBinding4.bind(inflated)
            }
            layoutResource = R.layout.consent_tv_switch_item
            inflate()
        }

        vendorExtras?.apply {
            val initialToggleState = model.getVendorConsentStateLiveData().value
            // The callback is cleared first, so restoring the stored state does not call
            // setLegitimateInterestAllowed.
            switchView.setCallback(null)
            switchView.isChecked = initialToggleState == DidomiToggle.State.ENABLED

            switchView.setCallback(object : DidomiTVSwitch.Callback {
                override fun onCheckedChanged(switch: DidomiTVSwitch, isChecked: Boolean) {
                    model.setLegitimateInterestAllowed(isChecked)
                    titleView.text = if (isChecked) model.consentOnLabel else model.consentOffLabel
                }
            })
            subtitleView.text = model.consentLabel
            titleView.text = if (switchView.isChecked) model.consentOnLabel else model.consentOffLabel

            // Clicks anywhere on the row are forwarded to the switch.
            root.setOnClickListener { switchView.callOnClick() }
            adjustConsentWidth(root)
        }
    }

    companion object
}

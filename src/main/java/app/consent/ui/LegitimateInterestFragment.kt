/*
 * Fills the shared TV vendor data screen for the legitimate-interest legal type. The subtitle
 * shows the legal type label and the title lists the formatted purposes. setupActions inflates a
 * checkbox row through the stub so the user can object. A checked box means an objection, so the
 * box starts unchecked only when the vendor's legitimate interest state is ENABLED.
 */
package app.consent.ui

import android.content.Context
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * The fragment that will be presented for legitimate interests of a single TCF v2 vendor.
 */
internal class LegitimateInterestFragment : TvVendorDataFragment() {

    override fun onAttach(context: Context) {
        // Dependencies are injected before super.onAttach, so they are set by the time the base
        // class continues attaching.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        binding?.subtitleView?.let {
            it.text = model.getLegalTypeLabel(legalType)
        }
    }

    override fun setupContent() {
        binding?.titleView?.let { titleView ->
            titleView.text = model.formattedLegitimateInterestPurposes
        }
    }

    override val legalType: TVVendorLegalType
        get() = TVVendorLegalType.LEGINT

    override fun setupActions() {
        binding?.stub?.let {
            // The listener is set before inflate() so that additionalInfo is bound before the
            // block below reads it.
            it.setOnInflateListener { _, inflated ->
                additionalInfo = CheckBoxItemBinding.bind(inflated)
            }

            it.layoutResource = R.layout.consent_check_box_item
            it.inflate()
        }

        // Each click flips the checkbox by hand, reports the new objection state to the model and
        // swaps the title between the on and off labels.
        additionalInfo?.let { additionalInfo ->
            additionalInfo.checkBox.setOnClickListener {
                // Toggle the checkbox state
                additionalInfo.checkBox.isChecked = !additionalInfo.checkBox.isChecked
                // Pass the new state to the model
                model.setLegitimateInterestObjected(additionalInfo.checkBox.isChecked)
                // Update the labels on the checkbox
                additionalInfo.titleView.text = if (additionalInfo.checkBox.isChecked) {
                    model.objectToLegitimateInterestOnLabel
                } else {
                    model.objectToLegitimateInterestOffLabel
                }
            }
            // Update the checkbox based on the current state
            model.getSelectedVendorLegIntStateLiveData().value?.let { state ->
                additionalInfo.checkBox.isChecked = (state != DidomiToggle.State.ENABLED)
            }
            additionalInfo.descriptionView.text = model.objectToLegitimateInterestLabel
            additionalInfo.titleView.text = if (additionalInfo.checkBox.isChecked) {
                model.objectToLegitimateInterestOnLabel
            } else {
                model.objectToLegitimateInterestOffLabel
            }
            // A click anywhere on the row goes through the checkbox handler, so both paths toggle
            // in the same way.
            additionalInfo.root.setOnClickListener {
                additionalInfo.checkBox.callOnClick()
            }

            adjustConsentWidth(additionalInfo.root)
        }
    }

    companion object
}

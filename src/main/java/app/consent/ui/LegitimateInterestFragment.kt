package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * The fragment that will be presented for legitimate interests of a single TCF v2 vendor.
 */
internal class LegitimateInterestFragment : TvVendorDataFragment() {

    companion object

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected members are set before the base class
        // proceeds from attach.
        Didomi.getInstance().getComponent().inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        binding?.subtitleView?.let {
            val title =
                model.languagesHelper.legIntSectionTitle.uppercase(model.languagesHelper.locale)
            it.text = title
        }
    }

    override fun setupContent() {
        binding?.titleView?.let { titleView ->
            titleView.text = model.vendorLegIntTitle
        }
    }

    override val legalType: TVVendorLegalType
        get() = TVVendorLegalType.LEGINT

    override fun setupActions() {
        binding?.stub?.let {
            // The listener must be set before inflate(), or setAdditionalInfo would never receive
            // the bound checkbox item.
            it.setOnInflateListener { _, inflated ->
                setAdditionalInfo(CheckBoxItemBinding.bind(inflated))
            }

            it.layoutResource = R.layout.item_checkbox
            it.inflate()
        }

        // Runs only once the checkbox item has been bound.
        additionalInfo?.let { additionalInfo ->
            additionalInfo.checkBox.setOnClickListener {
                // Toggle the checkbox state
                additionalInfo.checkBox.isChecked = !additionalInfo.checkBox.isChecked
                // Pass the new state to the model
                model.onLegIntToggled(additionalInfo.checkBox.isChecked)
                // Update the labels on the checkbox
                additionalInfo.titleText.text = if (additionalInfo.checkBox.isChecked) {
                    model.legIntCheckedLabel
                } else {
                    model.legIntUncheckedLabel
                }
            }
            // Update the checkbox based on the current state
            (model.legIntState.value as DidomiToggle.State?)?.let { state ->
                additionalInfo.checkBox.isChecked = (state != DidomiToggle.State.ENABLED)
            }
            additionalInfo.descriptionText.text = model.legIntDescription
            // The label is picked after the checkbox state is restored, so it matches that state.
            additionalInfo.titleText.text = if (additionalInfo.checkBox.isChecked) {
                model.legIntCheckedLabel
            } else {
                model.legIntUncheckedLabel
            }
            // A tap anywhere on the row goes to the checkbox's click listener, so row and checkbox
            // share the same toggle path.
            additionalInfo.root.setOnClickListener {
                additionalInfo.checkBox.callOnClick()
            }

            adjustConsentWidth(additionalInfo.root)
        }
    }
}

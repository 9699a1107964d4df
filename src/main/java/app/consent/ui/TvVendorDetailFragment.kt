/*
 * Fills the vendor-data screen for the ADDITIONAL legal type. The subtitle gets that type's label,
 * the title gets the model's formatted additional data, and no actions are set up.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

internal class TvVendorDetailFragment : TvVendorDataFragment() {

    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override val legalType: TVVendorLegalType
        get() = TVVendorLegalType.ADDITIONAL

    override fun setupViews() {
        binding?.subtitleView?.text = model.getLegalTypeLabel(legalType)
    }

    override fun setupActions() {
        // No actions to set up
    }

    override fun setupContent() {
        binding?.titleView?.text = model.formattedAdditionalData
    }

    companion object
}

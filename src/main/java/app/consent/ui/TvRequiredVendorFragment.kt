/*
 * TV vendor-data screen fixed to the REQUIRED legal type. It shows that type's label as subtitle
 * and the model's formatted required purposes as title, and it defines no actions.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

/** Vendor data screen for the required legal type. */
internal class TvRequiredVendorFragment : TvVendorDataFragment() {

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before the base class
        // attaches.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        // binding may be null, in which case the safe calls skip the update.
        binding?.subtitleView?.text = model.getLegalTypeLabel(legalType)
    }

    override val legalType: TVVendorLegalType
        get() = TVVendorLegalType.REQUIRED

    override fun setupActions() {}

    override fun setupContent() {
        binding?.titleView?.text = model.formattedRequiredPurposes
    }

    companion object {

    }
}

/*
 * Fills the IAB detail screen with a title, a description and a logo sized from a dimension
 * resource, all read from the injected view model.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi

internal class ModelDetailFragment : BindingFragment<FragmentIabModelDetailBinding>() {
    lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        // model is lateinit and is only set by this injection, so reading it in any setup method
        // before attach would throw.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        getBinding()?.descriptionView?.text = model.iabTransparencyButtonTitle
    }

    override fun setupObservers() {
        getBinding()?.titleView?.text = model.iabLinkDescription
    }

    override fun setupData() {
        getBinding()?.logoView?.let { logoView ->
            logoView.setImageBitmap(model.loadIabIcon(logoView.resources.getDimensionPixelSize(DimenIds.logoSize)))
        }
    }

    companion object
}

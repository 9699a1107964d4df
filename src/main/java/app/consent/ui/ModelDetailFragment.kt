package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi

class ModelDetailFragment : BindingFragment<FragmentIabModelDetailBinding>() {
    lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        // model is lateinit, so it must be injected before the setup methods read it or they
        // throw.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        binding?.descriptionView?.text = model.iabTransparencyButtonTitle
    }

    override fun setupObservers() {
        binding?.titleView?.text = model.iabTcfLinkText
    }

    override fun setupData() {
        binding?.logoView?.let { logoView ->
            logoView.setImageBitmap(model.getIabTcfLogo(logoView.resources.getDimensionPixelSize(R.dimen.logoSize)))
        }
    }

    companion object
}

/*
 * Fills a detail screen with privacy-policy title, link text and icon taken from an injected
 * VendorDetailViewModel. Injection runs in onAttach before super, so model is set before any later
 * callback reads it. Each setup method writes through getBinding(), so nothing happens when the
 * binding is null.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import javax.inject.Inject

internal class ConsentNoticeFragment : BindingFragment<FragmentIabModelDetailBinding>() {

    @Inject
    internal lateinit var model: VendorDetailViewModel

    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun setupViews() {
        getBinding()?.descriptionView?.text = model.privacyPolicyScreenTitle
    }

    override fun setupData() {
        getBinding()?.logoView?.let { image ->
            val size = image.resources.getDimensionPixelSize(DimenIds.logoSize)
            image.setImageBitmap(model.loadPrivacyPolicyIcon(size))
        }
    }

    override fun setupObservers() {
        getBinding()?.titleView?.text = model.privacyPolicyLinkText
    }

    companion object
}

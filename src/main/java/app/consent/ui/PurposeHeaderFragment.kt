/*
 * Fills the notice header from the injected view model: a logo bitmap, the privacy policy text and
 * the external link description. The model is injected in onAttach before super.onAttach runs.
 */
package app.consent.ui

import android.content.Context
import io.didomi.sdk.Didomi
import javax.inject.Inject

internal class PurposeHeaderFragment : BindingFragment<PurposeHeaderFragmentBinding>() {
  @Inject
  internal lateinit var model: NoticeContentViewModel

  override fun onAttach(context: Context) {
    val component = Didomi.getInstance().component
    component.inject(this)
    super.onAttach(context)
  }

  override fun setupData() {
    getBinding()?.run {
      logoView?.let { imageView ->
        val dim = imageView.resources.getDimensionPixelSize(DimenIds.logoSize)
        val bitmap = model.getLogo(dim)
        imageView.setImageBitmap(bitmap)
      }
    }
  }

  override fun setupObservers() {
    getBinding()?.descriptionText?.text = model.externalLinkDescription
  }

  override fun setupViews() {
    getBinding()?.privacyPolicyText?.text = model.privacyPolicyText
  }
}

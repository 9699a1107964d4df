/*
 * Binds a TV vendor's legal page. inflate builds the layout, and the constructor resolves the
 * texts, the stub, the divider and the button straight away.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.zouzous.R

/** Binding of a TV vendor's legal page (layout didomi_fragment_tv_vendor_data): texts, the switch's stub, read more. */
internal class DidomiFragmentTvVendorDataBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Kotlin null-checks each lookup during construction, so a missing id throws
     * NullPointerException out of inflate.
     */
    val subtitleView: TextView = rootView.findViewById(R.id.tv_vendor_data_subtitle)
    val titleView: TextView = rootView.findViewById(R.id.tv_vendor_data_title)
    val stub: ViewStub = rootView.findViewById(R.id.tv_vendor_data_stub)
    val dividerView: View = rootView.findViewById(R.id.tv_vendor_data_divider)
    val button: Button = rootView.findViewById(R.id.tv_vendor_data_button)
    val footerView: TextView = rootView.findViewById(R.id.tv_vendor_data_footer)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DidomiFragmentTvVendorDataBinding {
            val root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data, parent, false)
            // The root is inflated unattached to get the parent's layout params, then added only
            // on request. With a null parent nothing is added.
            if (attachToParent) parent?.addView(root)
            return DidomiFragmentTvVendorDataBinding(root)
        }
    }
}

/*
 * Binds a TV QR-code page. inflate builds the layout, and the constructor resolves both text views
 * and the image view at once, throwing NullPointerException if any of them is missing.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.zouzous.R

/** Binding of a TV page that shows a link as a QR code (layout fragment_iab_model_detail): title, link text, code. */
internal class FragmentIabModelDetailBinding private constructor(private val rootView: View) : ViewBinding {
    val descriptionView: TextView = rootView.findViewById(R.id.link_page_title)
    val titleView: TextView = rootView.findViewById(R.id.link_page_link)
    val logoView: ImageView = rootView.findViewById(R.id.link_page_code)

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentIabModelDetailBinding {
            val root = inflater.inflate(R.layout.fragment_iab_model_detail, parent, false)
            if (attachToParent) parent?.addView(root)
            return FragmentIabModelDetailBinding(root)
        }
    }
}

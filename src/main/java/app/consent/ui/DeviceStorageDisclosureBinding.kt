/*
 * Hand-written view binding for one device-storage disclosure page. It inflates the layout and
 * resolves every header, title and value text view once, while the binding is constructed, so
 * callers set texts through the properties.
 */
package app.consent.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.zouzous.R

/** Binding of one device-storage disclosure page (layout consent_device_storage_disclosure). */
internal class DeviceStorageDisclosureBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Kotlin checks the non-null return, so a missing id throws NullPointerException while the
     * binding is being built, not later when a text is set.
     */
    private fun text(id: Int): TextView = rootView.findViewById(id)
    val disclosureHeader = text(R.id.disclosure_header)
    val disclosureNameTitle = text(R.id.disclosure_name_title)
    val disclosureName = text(R.id.disclosure_name)
    val disclosureTypeTitle = text(R.id.disclosure_type_title)
    val disclosureType = text(R.id.disclosure_type)
    val disclosureDomainTitle = text(R.id.disclosure_domain_title)
    val disclosureDomain = text(R.id.disclosure_domain)
    val disclosureExpirationTitle = text(R.id.disclosure_expiration_title)
    val disclosureExpiration = text(R.id.disclosure_expiration)
    val disclosurePurposesTitle = text(R.id.disclosure_purposes_title)
    val disclosurePurposes = text(R.id.disclosure_purposes)

    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DeviceStorageDisclosureBinding {
            // Inflating against the parent without attaching gives the root the parent's layout
            // params. The root is added only on request, and a null parent turns that request into
            // a no-op. The root must be a LinearLayout, or the cast throws.
            val root = inflater.inflate(R.layout.consent_device_storage_disclosure, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return DeviceStorageDisclosureBinding(root)
        }
    }
}

/*
 * Shows the details of the storage disclosure currently selected in the shared
 * DisclosuresViewModel. Injection in onAttach fills the model and theme provider, onCreateView
 * inflates the binding, and onViewCreated then reads model.selectedDisclosure. Each setup method
 * fills one title/value pair of views. When the model has nothing for that field, the method hides
 * both views instead, so no bare label remains.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.models.DeviceStorageDisclosure

internal class DeviceStorageDisclosureFragment2 : Fragment() {

    /**
     * Both lateinit fields are set only by the injection in onAttach. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: DisclosuresViewModel
    lateinit var themeProvider: ThemeProvider
    private var binding: DeviceStorageDisclosureBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are already set when later lifecycle
        // callbacks read them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DeviceStorageDisclosureBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the cast receives a non-null root.
        return binding?.root as View
    }

    /**
     * The header text comes from the model alone and does not depend on the selected disclosure.
     */
    private fun setupPurposesTitle() {
        binding?.disclosureHeader?.apply {
            this.applyTheme(themeProvider.primaryBoldFormat)
            text = model.getVendorsDataStorageText()
        }
    }

    /**
     * The other setup methods follow this pattern. The title gets the bold format and a fixed
     * label from the model, and the value gets the alt format. A null value from the model sets
     * both views to GONE.
     */
    private fun setupTitle(disclosure: DeviceStorageDisclosure) {
        binding?.apply {
            val name = model.getIdentifier(disclosure)
            if (name != null) {
                disclosureNameTitle.applyTheme(themeProvider.primaryBoldFormat)
                disclosureNameTitle.text = model.nameLabel
                disclosureName.applyTheme(themeProvider.primaryAltFormat)
                disclosureName.text = name
            } else {
                disclosureNameTitle.visibility = View.GONE
                disclosureName.visibility = View.GONE
            }
        }
    }

    private fun setupType(disclosure: DeviceStorageDisclosure) {
        binding?.apply {
            val type = model.getStorageTypeText(disclosure)
            if (type != null) {
                disclosureTypeTitle.applyTheme(themeProvider.primaryBoldFormat)
                disclosureTypeTitle.text = model.typeLabel
                disclosureType.applyTheme(themeProvider.primaryAltFormat)
                disclosureType.text = type
            } else {
                disclosureTypeTitle.visibility = View.GONE
                disclosureType.visibility = View.GONE
            }
        }
    }

    private fun setupDomain(disclosure: DeviceStorageDisclosure) {
        binding?.apply {
            val domain = model.getDomain(disclosure)
            if (domain != null) {
                disclosureDomainTitle.applyTheme(themeProvider.primaryBoldFormat)
                disclosureDomainTitle.text = model.domainLabel
                disclosureDomain.applyTheme(themeProvider.primaryAltFormat)
                disclosureDomain.text = domain
            } else {
                disclosureDomainTitle.visibility = View.GONE
                disclosureDomain.visibility = View.GONE
            }
        }
    }

    private fun setupExpiration(disclosure: DeviceStorageDisclosure) {
        binding?.apply {
            val expiration = model.getStoredDurationText(disclosure)
            if (expiration != null) {
                disclosureExpirationTitle.applyTheme(themeProvider.primaryBoldFormat)
                disclosureExpirationTitle.text = model.expirationText
                disclosureExpiration.applyTheme(themeProvider.primaryAltFormat)
                disclosureExpiration.text = expiration
            } else {
                disclosureExpirationTitle.visibility = View.GONE
                disclosureExpiration.visibility = View.GONE
            }
        }
    }

    private fun setupPurposes(disclosure: DeviceStorageDisclosure) {
        binding?.apply {
            val purposes = model.getPurposesText(disclosure)
            // Purposes are tested for emptiness rather than null, so an empty text hides the pair
            // just as a missing value does elsewhere.
            if (purposes.isNotEmpty()) {
                disclosurePurposesTitle.applyTheme(themeProvider.primaryBoldFormat)
                disclosurePurposesTitle.text = model.getUsedForPurposesText()
                disclosurePurposes.applyTheme(themeProvider.primaryAltFormat)
                disclosurePurposes.text = purposes
            } else {
                disclosurePurposesTitle.visibility = View.GONE
                disclosurePurposes.visibility = View.GONE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When no disclosure is selected, nothing is filled in and the views keep their inflated
        // state. Each setup call writes only its own views, so their order does not change the
        // result.
        model.selectedDisclosure?.let {
            setupPurposesTitle()
            setupTitle(it)
            setupType(it)
            setupDomain(it)
            setupExpiration(it)
            setupPurposes(it)
        }
    }
}

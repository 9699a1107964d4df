/*
 * Base TV fragment for one vendor's detail page. It inflates the shared layout, shows the selected
 * vendor's name, and wires a read-more button that opens a vendors list for the subclass's
 * legalType. It leaves views, content and actions to subclasses. onViewCreated runs these steps in
 * a fixed order, and onDestroyView drops all view bindings.
 */
package app.consent.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import fr.telrobex.zouzous.R

import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

internal abstract class TvVendorDataFragment : Fragment() {
    /**
     * Must be assigned before the view is created, because onViewCreated reads it and an
     * unassigned lateinit read throws.
     */
    lateinit var model: VendorDetailViewModel
    protected var binding: DidomiFragmentTvVendorDataBinding? = null
        private set
    protected var additionalInfo: CheckBoxItemBinding? = null
    protected var vendorExtras: TvSwitchItemBinding4? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DidomiFragmentTvVendorDataBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views once its view is gone; subclasses must null-check
        // these bindings.
        binding = null
        additionalInfo = null
        vendorExtras = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindVendorName()
        setupViews()
        setupContent()
        bindButton()
        setupActions()
    }

    private fun bindVendorName() {
        binding?.footerView?.apply {
            val vendorName = model.getVendorSelectionLiveData().value?.name
            text = vendorName
        }
    }

    private fun bindButton() {
        binding?.let { fragmentBinding ->
            fragmentBinding.button.apply {
                // The minimum width is half the divider's measured width, so 800 px gives 400.
                val halfScreenWidth = fragmentBinding.dividerView.measuredWidth / 2
                minWidth = halfScreenWidth

                text = model.readMoreLabel
                setOnClickListener { openAdditionalInfo() }
                // Only a DPAD_CENTER release opens the page. Other keys return false, so normal
                // key handling continues.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.action == KeyEvent.ACTION_UP) {
                        openAdditionalInfo()
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    private fun openAdditionalInfo() {
        // Added over the current page in fragmentContainer and put on the back stack, so Back
        // returns here.
        requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.abc_fade_in,
                R.anim.abc_fade_out,
                R.anim.abc_popup_enter,
                R.anim.abc_popup_exit
            )
            .add(R.id.fragmentContainer, TvVendorsFragment.newInstance(legalType))
            .addToBackStack("io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT")
            .commit()
    }

    abstract fun setupViews()
    abstract fun setupActions()
    abstract fun setupContent()
    abstract val legalType: TVVendorLegalType

    protected fun adjustConsentWidth(consentView: View) {
        binding?.apply {
            // Posted so the divider has been measured after layout. The consent view and button
            // then both get half its width.
            root.post {
                val halfScreenWidth = dividerView.measuredWidth / 2

                consentView.layoutParams = consentView.layoutParams.apply { width = halfScreenWidth }

                // Adjust button width to match consent width
                button.layoutParams = button.layoutParams.apply { width = consentView.layoutParams.width }
            }
        }
    }
}

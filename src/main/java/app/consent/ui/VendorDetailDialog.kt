/*
 * Shows a selected vendor's details as a focusable RecyclerView list inside a dialog that cannot
 * be cancelled. Dependencies are injected from the Didomi component in onAttach. The view binding
 * lives from onCreateView to onDestroyView, and later uses of it check for null. Storage
 * disclosure rows are appended once disclosures are complete, either at view creation or when the
 * model's LiveData reports it after persistVendorAsync. Adapter callbacks record the focused row
 * in model.actionIndex, change legitimate-interest settings, or open detail fragments on the
 * activity's back stack, and onComplete refreshes the focused row after 100 ms.
 */
package app.consent.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import fr.telrobex.zouzous.R
import android.app.Dialog
import javax.inject.Inject

/**
 * Vendor detail dialog, presents the vendor's items in a list
 */
internal class VendorDetailDialog : AppCompatDialogFragment(), Callback {
    /**
     * Null outside the view's lifetime, so callbacks arriving after onDestroyView do nothing.
     */
    private var binding: RecyclerBinding? = null

    @Inject
    lateinit var model: VendorDetailViewModel

    @Inject
    lateinit var disclosuresModel: DeviceStorageDetails

    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the lateinit fields are set before onCreate
        // reads model.
        Didomi.getInstance().component.inject(this)

        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Focus starts at the first row each time the fragment is created.
        model.actionIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerBinding.inflate(inflater, parent, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removes the observer added in onViewCreated, so no disclosure rows are appended after
        // the view is gone.
        model.getStorageDisclosureCompleteLiveData().removeObservers(viewLifecycleOwner)

        // Detaches the adapter and layout manager from the recycler before the binding is dropped.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }

        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.apply {
            adapter = VendorDetailAdapter(
                adapterListener, model.getDetailItems()
            )

            // With no item animator, appended and refreshed rows appear without change animations.
            itemAnimator = null

            val layoutManager = CenterLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )

            this.layoutManager = layoutManager
            setHasFixedSize(true)
        }

        // If disclosures are already complete, they are added now. Otherwise the observer is
        // registered before persistVendorAsync starts, so a completion reported afterwards reaches
        // handleDeviceStorageDisclosures.
        if (model.isStorageDisclosureComplete) {
            handleDeviceStorageDisclosures(true)
        } else {
            model.getStorageDisclosureCompleteLiveData().observe(viewLifecycleOwner) { complete ->
                handleDeviceStorageDisclosures(complete)
            }

            // Needs a selected vendor: a null selection makes the cast throw.
            model.persistVendorAsync(model.getVendorSelectionLiveData().value as Vendor)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back presses and outside touches do not dismiss the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)

            window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0
                )
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.ConsentDialog
    }

    private val adapterListener: VendorDetailAdapter.Callback = object : VendorDetailAdapter.Callback {
        override fun onItemFocused(actionIndex: Int) {
            // Stored so onComplete can later refresh this row. Scrolling runs on the UI thread.
            model.actionIndex = actionIndex

            requireActivity().runOnUiThread {
                run {
                    binding?.recyclerView?.apply {
                        smoothScrollToPosition(actionIndex)
                    }
                }
            }
        }

        override fun onConsentToggled(checked: Boolean) {
            model.setLegitimateInterestAllowed(checked)
        }

        // The shared disclosuresModel gets the position before the disclosures fragment is added.
        override fun onDeviceStorageClicked(position: Int) {
            disclosuresModel.selectIndex(position)

            showDisclosuresFragment()
        }

        override fun onConsentKeyPressed() {
            showConsentDataFragment()
        }

        override fun onLegIntKeyPressed() {
            showLegIntFragment()
        }

        override fun onIabClicked() {
            showIabFragment()
        }

        override fun onAdditionalDataClicked() {
            showAdditionalDataFragment()
        }

        override fun onEssentialPurposeClicked() {
            showEssentialFragment()
        }

        override fun onPrivacyPolicyClicked() {
            showPrivacyFragment()
        }

        override fun onLegIntToggled(checked: Boolean) {
            model.setLegitimateInterestObjected(checked)
        }
    }

    override fun onComplete() {
        // Captures the current binding and refreshes the row at model.actionIndex 100 ms later.
        // With no binding, nothing is scheduled.
        binding?.let { viewBinding ->
            viewBinding.root.postDelayed({
                run {
                    refreshAdapterSelection(viewBinding, this)
                }
            }, 100L)
        }
    }

    private fun handleDeviceStorageDisclosures(storageDisclosureComplete: Boolean?) {
        // Null and false are both ignored. A missing selection or disclosures list also ends here
        // with no change.
        if (storageDisclosureComplete != true) {
            return
        }

        val selection = model.getVendorSelectionLiveData().value ?: return

        val disclosures = selection.deviceStorageDisclosures ?: return

        disclosuresModel.setVendor(selection.name, disclosures)
        binding?.recyclerView?.apply {
            (adapter as? VendorDetailAdapter)?.run {
                appendItems(
                    disclosuresModel.buildItems(model.labels.deviceStorageLabel, selection.usesStorageAccess)
                )
            }
        }
    }

    private fun showAdditionalDataFragment() {
        showFragment(TvVendorDetailFragment(), "TVVendorAdditionalDataFragment")
    }

    private fun showConsentDataFragment() {
        showFragment(LegalBasisFragment(), "TVVendorConsentDataFragment")
    }

    private fun showDisclosuresFragment() {
        showFragment(
            DeviceStorageDisclosuresFragment(), "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL"
        )
    }

    private fun showIabFragment() {
        showFragment(ModelDetailFragment(), "TVVendorIabFragment")
    }

    private fun showLegIntFragment() {
        showFragment(LegitimateInterestFragment(), "TVVendorLegIntDataFragment")
    }

    private fun showEssentialFragment() {
        showFragment(TvRequiredVendorFragment(), "TVVendorEssentialDataFragment")
    }

    private fun showPrivacyFragment() {
        showFragment(ConsentNoticeFragment(), "TVVendorPrivacyFragment")
    }

    /**
     * Uses the activity's fragment manager. The tag doubles as the back-stack name, so back pops
     * this fragment. Added over the detail, so the vendors list beneath keeps applying the
     * switches to the pending choices.
     */
    private fun showFragment(
        fragment: Fragment,
        tag: String
    ) {
        // setCustomAnimations takes the enter, exit, pop-enter and pop-exit animations in that
        // order.
        requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.abc_fade_in,
            R.anim.abc_fade_out,
            R.anim.abc_popup_enter,
            R.anim.abc_popup_exit
        ).add(R.id.fragmentContainer, fragment, tag).addToBackStack(tag).commit()
    }

    companion object {
        /**
         * The dialog is passed in because the companion has no instance, and the refreshed row is
         * its model.actionIndex.
         */
        private fun refreshAdapterSelection(
            viewBinding: RecyclerBinding,
            model: VendorDetailDialog
        ) {
            (viewBinding.recyclerView.adapter as? VendorDetailAdapter)?.apply {
                refreshItem(model.model.actionIndex)
            }
        }
    }
}

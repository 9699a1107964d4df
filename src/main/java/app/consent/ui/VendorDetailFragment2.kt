package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.Job

// Dialog listing the vendors, with consent toggles for each of them.
internal class VendorDetailFragment2 : AppCompatDialogFragment(), Callback {
    private var subscription: Job? = null
    private var binding: RecyclerBinding? = null
    private var parentListener: NoticeCallback? = null
    lateinit var uiProvider: UiProvider
    lateinit var model: VendorDetailViewModel

    // Relays UI interactions to the view model and scrolls to focused rows.
    private val adapterListener = object : VendorListAdapter.Callback {
        override fun onItemFocused(position: Int) {
            // Stored before scrolling because onComplete later refreshes the row at this index.
            model.sectionIndex = position

            requireActivity().runOnUiThread {
                // Positions up to 4 keep the list scrolled to the top.
                if (position <= 4) {
                    binding?.recyclerView?.smoothScrollToPosition(0)
                } else {
                    binding?.recyclerView?.smoothScrollToPosition(position)
                }
            }
        }

        override fun onLeftPressed() {
            parentListener?.onDisagree()
        }

        override fun onBulkToggled(enabled: Boolean) {
            model.setConsentEnabled(enabled)
            (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendors(model.vendorListItems)
        }

        override fun onVendorSelected(vendor: Vendor) {
            model.onVendorChanged(vendor)
            model.selectVendor(vendor)
            showVendorDetail()
        }

        override fun onVendorToggled(vendor: Vendor, enabled: Boolean) {
            // Only ENABLED or DISABLED is set from a toggle here.
            model.setVendorState(vendor, if (enabled) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)
            (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(model.toVendorItem(vendor))
            // The bulk row is rebuilt so it matches the changed vendor.
            refreshAllVendors()
        }

    }

    // Applies the selected consent state and refreshes dependent UI.
    private fun updateVendorConsent(vendor: Vendor, state: DidomiToggle.State) {
        model.setVendorConsent(vendor, state)
        (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(model.toVendorItem(vendor))
        refreshAllVendors()
    }
    private fun updateVendorLocal(vendor: Vendor, state: DidomiToggle.State) {
        model.setVendorLegIntConsent(vendor, state)
        (binding?.recyclerView?.adapter as? VendorListAdapter)?.updateVendor(model.toVendorItem(vendor))
    }

    // Injects dependencies and stores the parent listener if there is one.
    override fun onAttach(context: Context) {
        // model and uiProvider are lateinit and are set here; any read before this throws.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)

        // Null when the cast fails, so the listener calls become no-ops.
        parentListener = activity as? NoticeCallback
    }

    // Opens the detail screen for the selected vendor.
    fun showVendorDetail() {
        requireActivity()
            .supportFragmentManager
            .beginTransaction()

            .setCustomAnimations(
                R.anim.abc_fade_in,
                R.anim.abc_fade_out,
                R.anim.abc_popup_enter,
                R.anim.abc_popup_exit
            )
            .add(R.id.fragmentContainer, VendorDetailDialog(), "TVVendorDetailFragment")
            .addToBackStack("TVVendorDetailFragment")
            .commit()
    }

    // Inflates the vendor list layout.
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerBinding.inflate(inflater, parent, false)
        return binding!!.root
    }

    // Releases the adapter and resets cached view state before destruction.
    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter holds adapterListener, which captures this fragment, so both are detached
        // before the binding is dropped.
        binding?.recyclerView?.adapter = null
        binding?.recyclerView?.layoutManager = null
        binding = null
        // These observers were registered against viewLifecycleOwner in onViewCreated.
        model.getVendorConsentStateLiveData().removeObservers(viewLifecycleOwner)
        model.getSelectedVendorLegIntStateLiveData().removeObservers(viewLifecycleOwner)
        // Indices reset so the next view starts at the first row.
        model.actionIndex = 0
        model.sectionIndex = 0
    }

    // Clears the parent listener.
    override fun onDetach() {
        super.onDetach()
        parentListener = null
    }

    override fun onStop() {
        super.onStop()
        // Cancelled here and recreated in onStart, so at most one collector runs.
        subscription?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A false value from vendorFlow calls dismiss, which reports onAgree to the parent.
        subscription = collectStateFlow(uiProvider.vendorFlow) { isShowing ->
            if (!isShowing) dismiss()
        }
    }

    // Notifies the parent listener.
    override fun dismiss() {
        super.dismiss()
        parentListener?.onAgree()
    }

    // Refreshes the item at the current section index after a short delay.
    override fun onComplete() {
        val b = binding ?: return
        // The binding is captured here, so the delayed refresh still runs after the field is
        // nulled; sectionIndex is read when the 100 ms delay ends, not when posted.
        b.root.postDelayed({
            (b.recyclerView.adapter as? VendorListAdapter)?.refreshItem(model.sectionIndex)
        }, 100)
    }

    // Builds the vendor list and observes consent state changes of the selected vendor.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.run {
            adapter = VendorListAdapter(adapterListener, model.getScreenItems())
            // Without an animator, row updates show without change animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(
                view.context, RecyclerView.VERTICAL, false
            )
            addItemDecoration(
                ListItemDecoration(this) { position ->
                    adapter?.getItemViewType(position) == 2
                }
            )
            // Adapter changes never resize the RecyclerView itself.
            setHasFixedSize(true)
        }

        // The selection is cleared before the observers attach, so the values LiveData delivers on
        // attach find no vendor and apply nothing.
        model.clearSelectedVendor()
        with(model) {
            getVendorConsentStateLiveData().observe(viewLifecycleOwner) { state ->
                if (!isUpdating) {
                    val vendor = getVendorSelectionLiveData().value
                    // Vendors without purposes and null states are ignored.
                    if (vendor != null && hasPurposes(vendor) && state != null) {
                        updateVendorConsent(vendor, state)
                    }
                }
            }
            getSelectedVendorLegIntStateLiveData().observe(viewLifecycleOwner) { state ->
                if (!isUpdating) {
                    val vendor = getVendorSelectionLiveData().value
                    if (vendor != null && hasLegIntPurposes(vendor) && state != null) {
                        updateVendorLocal(vendor, state)
                    }
                }
            }
        }
    }

    // Keeps the dialog non-cancelable with a transparent background.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialog = super.onCreateDialog(savedInstanceState)
        // Neither back press nor outside taps dismiss this dialog.
        mDialog.setCancelable(false)
        mDialog.setCanceledOnTouchOutside(false)
        // Zero insets on a transparent color replace the default window background.
        mDialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        return mDialog
    }

    override fun getTheme(): Int = R.style.ConsentDialog

    private fun refreshAllVendors() {
        val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
        adapter?.updateBulk(model.buildPurposesItem())
    }

    companion object
}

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
import io.didomi.sdk.Didomi
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import kotlinx.coroutines.Job

// Dialog listing the vendors, with consent toggles for each of them.
class VendorDetailFragment2 : AppCompatDialogFragment(), Callback {
    private var subscription: Job? = null
    private var binding: VendorDetailBinding? = null
    private var parentListener: NoticeCallback? = null
    lateinit var uiProvider: UiProvider
    lateinit var model: VendorDetailViewModel

    // Relays UI interactions to the view model and scrolls to focused rows.
    private val adapterListener = object : VendorListAdapter.Callback {
        override fun onItemFocused(position: Int) {
            // Stored before scrolling because onComplete later refreshes the row at this index.
            model.sectionIndex = position

            P1().runOnUiThread {
                // Positions up to 4 keep the list scrolled to the top.
                if (position <= 4) {
                    binding?.recyclerView?.E1(0)
                } else {
                    binding?.recyclerView?.E1(position)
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
        parentListener = H() as? NoticeCallback
    }

    // Opens the detail screen for the selected vendor.
    fun showVendorDetail() {
        P1()
            .supportFragmentManager
            .q()

            .setCustomAnimations(
                AnimationResources.enterAnim,
                AnimationResources.exitAnim,
                AnimationResources.popEnterAnim,
                AnimationResources.popExitAnim
            )
            .b(ContainerIds.vendorDetail, VendorDetailDialog())
            .h("TVVendorDetailFragment")
            .i()
    }

    // Inflates the vendor list layout.
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VendorDetailBinding.inflate(inflater, parent, false)
        return binding!!.root
    }

    // Releases the adapter and resets cached view state before destruction.
    override fun W0() {
        super.W0()
        // The adapter holds adapterListener, which captures this fragment, so both are detached
        // before the binding is dropped.
        binding?.recyclerView?.adapter = null
        binding?.recyclerView?.layoutManager = null
        binding = null
        // These observers were registered against viewLifecycleOwner in onViewCreated.
        model.vendorConsentStateLiveData.removeObservers(viewLifecycleOwner)
        model.selectedVendorLegIntStateLiveData.removeObservers(viewLifecycleOwner)
        // Indices reset so the next view starts at the first row.
        model.actionIndex = 0
        model.sectionIndex = 0
    }

    // Clears the parent listener.
    override fun X0() {
        super.X0()
        parentListener = null
    }

    override fun f1() {
        super.f1()
        // Cancelled here and recreated in k1, so at most one collector runs.
        subscription?.cancel()
    }

    override fun k1() {
        super.k1()
        // A false value from vendorFlow calls l2, which reports onAgree to the parent.
        subscription = collectStateFlow(this, uiProvider.vendorFlow) { isShowing ->
            if (!isShowing) l2()
        }
    }

    // Notifies the parent listener.
    override fun l2() {
        super.l2()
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
            adapter = VendorListAdapter(adapterListener, model.screenItems)
            // Without an animator, row updates show without change animations.
            itemAnimator = null
            layoutManager = CenterLayoutManager(
                view.context, RecyclerView.VERTICAL, false
            )
            j(
                ItemSpacingDecoration(this) { position ->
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
            vendorConsentStateLiveData.observe(viewLifecycleOwner) { state ->
                if (!isUpdating) {
                    val vendor = vendorSelectionLiveData.value
                    // Vendors without purposes and null states are ignored.
                    if (vendor != null && hasPurposes(vendor) && state != null) {
                        updateVendorConsent(vendor, state)
                    }
                }
            }
            selectedVendorLegIntStateLiveData.observe(viewLifecycleOwner) { state ->
                if (!isUpdating) {
                    val vendor = vendorSelectionLiveData.value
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

    override fun getTheme(): Int = TextAppearanceIds.dialogTheme

    private fun refreshAllVendors() {
        val adapter = binding?.recyclerView?.adapter as? VendorListAdapter
        adapter?.updateBulk(model.buildPurposesItem())
    }

    companion object
}

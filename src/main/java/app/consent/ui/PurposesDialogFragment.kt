package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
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
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

/**
 * Events from the list adapter and the model's toggle states are applied here and forwarded to
 * ConsentActions.
 */
class PurposesDialogFragment : AppCompatDialogFragment(), Callback {

    @Inject
    lateinit var model: PurposeListModel

    @Inject
    lateinit var uiProvider: UiProvider

    private var binding: PurposesBinding? = null
    private var listener: ConsentActions? = null
    private val viewLifecycleHelper = ViewTracker()

    override fun onAttach(context: Context) {
        Didomi.getInstance().component.m(this)
        super.onAttach(context)
        // A host that is not ConsentActions leaves listener null, so accept and dismiss events are
        // dropped.
        listener = (H() as? ConsentActions)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return PurposesBinding.inflate(inflater, parent, false).also {
            binding = it
        }.root
    }

    override fun W0() {
        super.W0()
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        // After this, the binding?. calls in the toggle handlers and adapter listener do nothing.
        binding = null
        model.getPurposeConsentState().removeObservers(v0())
        model.getPurposeLegIntState().removeObservers(v0())
        // Cleared so a later view does not start from the old focus index or count.
        model.setFocusedIndex(-1)
        model.setPositionCount(0)
    }

    override fun X0() {
        super.X0()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.recyclerView.apply {
                adapter = PurposeListAdapter(adapterListener, model.getAdapterItems())
                // No change animations when single items are replaced in place.
                itemAnimator = null
                layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
                j(ListItemDecoration(this) { position -> (adapter as PurposeListAdapter).getItemViewType(position) == 2 })
                // Item replacements do not change the list's own size.
                setHasFixedSize(true)
            }
        }

        model.initialize()

        // Ignored until a purpose is selected; a null state is skipped.
        model.getPurposeConsentState().observe(v0()) { isChecked ->
            model.getSelectedPurposeData().value?.let { purpose ->
                isChecked?.let { onPurposeToggled(purpose, it) }
            }
        }

        model.getPurposeLegIntState().observe(v0()) { isChecked ->
            model.getSelectedPurposeData().value?.let { purpose ->
                if (model.isLegIntNotEssential(purpose)) {
                    isChecked?.let { onLegitInterestToggled(purpose, it) }
                }
            }
        }
    }

    /**
     * Refreshes the item at the index last stored by onFocusIndexChanged, 100 ms later, through
     * the binding captured now.
     */
    override fun onComplete() {
        binding?.let { currentBinding ->
            currentBinding.root.postDelayed({
                (currentBinding.recyclerView.adapter as? PurposeListAdapter)?.refreshItem(model.getPositionCount())
            }, 100L)
        }
    }

    override fun f1() {
        super.f1()
        viewLifecycleHelper.stop()
    }

    override fun k1() {
        super.k1()
        viewLifecycleHelper.start(this, uiProvider)
    }

    override fun l2() {
        super.l2()
        listener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        model.onPreferencesClosed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(R1(), R.style.ConsentDialog).apply {
        // The dialog closes neither by back press nor by touching outside.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Transparent background with zero insets, so only the layout draws anything visible.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
    }

    private fun onPurposeToggled(purpose: Purpose, state: DidomiToggle.State) {
        model.setPurposeConsentState(purpose, state)
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
        // Unlike a leg-int change, a consent change also rebuilds the bulk toggle.
        refreshPurposeStates()
    }

    private fun showDataProcessingDetail(dp: DataProcessing) {
        e0().q().s(
            R.anim.abc_fade_in,
            R.anim.abc_fade_out,
            R.anim.abc_popup_enter,
            R.anim.abc_popup_exit
        )
            .c(
                R.id.fragmentContainer,
                DataProcessingDetailFragment.newInstance(dp),
                "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL"
            )
            .h("io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL")
            .i()
    }

    private fun onLegitInterestToggled(purpose: Purpose, state: DidomiToggle.State) {
        model.applyLegIntState(purpose, state)
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
    }

    private fun showDetailDialog() {
        e0().q().s(
            R.anim.abc_fade_in,
            R.anim.abc_fade_out,
            R.anim.abc_popup_enter,
            R.anim.abc_popup_exit
        )
            .b(R.id.fragmentContainer, PurposeDetailFragment())
            .h("io.didomi.dialog.DETAIL")
            .i()
    }

    private fun refreshPurposeStates() {
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        adapter?.replaceBulkItem(model.createBulkActionToggle())
    }

    private val adapterListener = object : PurposeListAdapter.PurposeListener {

        override fun onFocusIndexChanged(index: Int) {
            // Stored so onComplete can refresh this item later.
            model.setPositionCount(index)
            // Target is 0 for indexes up to 4: index 3 gives 0, index 7 gives 7.
            P1().runOnUiThread {
                // The first few items scroll to the top of the list
                binding?.recyclerView?.E1(if (index <= 4) 0 else index)
            }
        }

        override fun onAllPurposesToggled(consentGiven: Boolean) {
            // Rebuilds every purpose item, since all of them changed.
            model.setAllPurposesConsent(consentGiven)
            val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
            adapter?.replacePurposeItems(model.buildPurposeItems())
        }

        override fun onPurposeConsentChanged(purpose: Purpose, consentGiven: Boolean) {
            model.setPurposeConsent(purpose, consentGiven)
            val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
            adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
            refreshPurposeStates()
        }

        override fun onDataProcessingClicked(index: Int, item: DataProcessing) {
            model.setFocusedIndex(index)
            showDataProcessingDetail(item)
        }

        override fun onPurposeSelected(purpose: Purpose) {
            model.setSelectedPurpose(purpose)
            model.selectPurpose(purpose)
            showDetailDialog()
        }

        override fun onAcceptClicked() {
            listener?.onAccept()
        }
    }

    companion object
}

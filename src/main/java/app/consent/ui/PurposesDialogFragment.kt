/*
 * Shows a TV-style dialog listing purposes in a RecyclerView and keeps the model's consent state
 * and the list rows in step. User actions arrive through adapterListener. Each one updates the
 * model first, then swaps the affected rows for items rebuilt from the model. The model's consent
 * and legitimate-interest LiveData feed the same path for the selected purpose while the view
 * exists. Detail pages are stacked over the list through the parent fragment manager.
 * onDestroyView releases the list and observers and resets the model's focus counters, and onStart
 * and onStop start and cancel the flow controller.
 */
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.ctv.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class PurposesDialogFragment : AppCompatDialogFragment(), Callback {

    @Inject
    lateinit var model: PurposeListModel

    @Inject
    lateinit var uiProvider: UiProvider

    private var binding: RecyclerBinding? = null
    private var listener: ConsentActions? = null
    private val viewLifecycleHelper = ConsentFlowController()

    override fun onAttach(context: Context) {
        // Injection runs first, so the lateinit model and uiProvider are set before any later
        // callback uses them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
        // Null when the activity does not implement ConsentActions; accept and dismiss are then
        // not forwarded.
        listener = (activity as? ConsentActions)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned root.
        return RecyclerBinding.inflate(inflater, parent, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing adapter and layout manager drops the view's references to the adapter, which
        // holds this fragment's adapterListener.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
        // These observers were bound to viewLifecycleOwner in onViewCreated and are removed before
        // the next view is created.
        model.getConsentStateData().removeObservers(viewLifecycleOwner)
        model.getLegIntToggleData().removeObservers(viewLifecycleOwner)
        // The focused index goes back to -1 and the position back to 0, so a recreated list starts
        // with no item remembered.
        model.focusedIndex = -1
        model.positionCount = 0
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.recyclerView.apply {
                adapter = PurposeListAdapter(adapterListener, model.buildListItems())
                itemAnimator = null
                layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
                // The decoration gets a predicate that is true only for rows whose adapter view
                // type is 2.
                addItemDecoration(ListItemDecoration(this) { position -> (adapter as PurposeListAdapter).getItemViewType(position) == 2 })
                setHasFixedSize(true)
            }
        }

        model.initializeSnapshot()

        // Acts only when a purpose is selected and the emitted state is non-null.
        model.getConsentStateData().observe(viewLifecycleOwner) { isChecked ->
            model.getSelectedPurposeData().value?.let { purpose ->
                isChecked?.let { onPurposeToggled(purpose, it) }
            }
        }

        model.getLegIntToggleData().observe(viewLifecycleOwner) { isChecked ->
            model.getSelectedPurposeData().value?.let { purpose ->
                if (model.isLegIntNotEssential(purpose)) {
                    isChecked?.let { onLegitInterestToggled(purpose, it) }
                }
            }
        }
    }

    override fun onComplete() {
        // After 100 ms, redraws the row at model.positionCount, the last focused index; if the
        // view was destroyed meanwhile, the adapter is null and the cast skips the refresh.
        binding?.let { currentBinding ->
            currentBinding.root.postDelayed({
                (currentBinding.recyclerView.adapter as? PurposeListAdapter)?.refreshItem(model.positionCount)
            }, 100L)
        }
    }

    override fun onStop() {
        super.onStop()
        viewLifecycleHelper.cancel()
    }

    override fun onStart() {
        super.onStart()
        // The controller observes only between onStart and onStop.
        viewLifecycleHelper.startObserving(this, uiProvider)
    }

    override fun dismiss() {
        super.dismiss()
        // The host is told after the dialog itself is dismissed.
        listener?.onDismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancelling only closes preferences in the model; it does not call the listener.
        model.closePreferences()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireContext(), R.style.ConsentDialog).apply {
        // Back and outside touches cannot close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A transparent background with zero insets leaves the layout's own background visible.
        window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
    }

    private fun onPurposeToggled(purpose: Purpose, state: DidomiToggle.State) {
        model.updatePurposeConsentState(purpose, state)
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
        // A single toggle can change the bulk row's state, so it is rebuilt from the model too.
        refreshPurposeStates()
    }

    private fun showDataProcessingDetail(dp: DescriptiveItem) {
        showOnTop(TvDataProcessingDetailFragment.newInstance(dp), "io.didomi.dialog.TV_DATA_PROCESSING")
    }

    private fun onLegitInterestToggled(purpose: Purpose, state: DidomiToggle.State) {
        model.applyLegIntState(purpose, state)
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        // Unlike a consent toggle, this leaves the bulk row unchanged.
        adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
    }

    private fun showDetailDialog() {
        showOnTop(PurposeDetailFragment2(), "io.didomi.dialog.DETAIL")
    }

    /** Adds a TV detail page over the list, in the SDK's TV preferences' container; back returns to the list. */
    private fun showOnTop(fragment: Fragment, tag: String) {
        parentFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.abc_fade_in,
            R.anim.abc_fade_out,
            R.anim.abc_popup_enter,
            R.anim.abc_popup_exit
        )
            .add(R.id.fragmentContainer, fragment)
            .addToBackStack(tag)
            .commit()
    }

    private fun refreshPurposeStates() {
        val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
        adapter?.replaceBulkItem(model.createBulkActionToggle())
    }

    private val adapterListener = object : PurposeListAdapter.PurposeListener {

        override fun onItemFocused(index: Int) {
            // Remembered so onComplete can refresh this row later.
            model.positionCount = index
            // Scrolling is posted to the UI thread.
            requireActivity().runOnUiThread {
                // The first few items scroll to the top of the list
                binding?.recyclerView?.smoothScrollToPosition(if (index <= 4) 0 else index)
            }
        }

        override fun onBulkToggled(consentGiven: Boolean) {
            model.setAllPurposesConsent(consentGiven)
            val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
            // A bulk change touches every purpose, so all purpose rows are replaced; the bulk row
            // itself is not.
            adapter?.replacePurposeItems(model.buildTvPurposeItems())
        }

        override fun onPurposeToggled(purpose: Purpose, consentGiven: Boolean) {
            model.setPurposeConsent(purpose, consentGiven)
            val adapter = binding?.recyclerView?.adapter as? PurposeListAdapter
            adapter?.replacePurposeItem(model.buildPurposeItem(purpose))
            refreshPurposeStates()
        }

        override fun onAdditionalItemClick(index: Int, item: DescriptiveItem) {
            // The index is stored before the detail page opens.
            model.focusedIndex = index
            showDataProcessingDetail(item)
        }

        override fun onPurposeClicked(purpose: Purpose) {
            // Both model calls run before the detail page opens, so the page and the LiveData
            // observers see this purpose.
            model.setSelectedPurpose(purpose)
            model.selectPurpose(purpose)
            showDetailDialog()
        }

        override fun onBackFocus() {
            // focus leaves the list for the host's menu, on its left
            binding?.recyclerView?.focusSearch(View.FOCUS_LEFT)?.requestFocus()
        }

        fun onAcceptClicked() {
            listener?.onAccept()
        }
    }

    companion object
}

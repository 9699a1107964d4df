/*
 * Shows one purpose category in a dialog: a list of its purposes with toggles, a header, and a
 * save bar whose enabled state follows the model. The category arrives as a parcelable argument
 * put there by show and is read lazily. onViewCreated gives it to the injected view model, builds
 * the adapter, observes the consent and legitimate-interest toggle data, takes a snapshot and
 * refreshes the save button. Toggle callbacks from the adapter go to the model, and the resulting
 * states are pushed back into the adapter's rows. Back and cancel call restoreSavedState before
 * closing, while save writes the category toggle state and dismisses.
 */
package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import consent.PurposeDetailViewModel
import io.didomi.sdk.Purpose
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

class CategoryDetailDialog : BaseDialogFragment() {

    /**
     * Read on first access only; a missing bundle or key yields null, which each caller turns into
     * a thrown error.
     */
    private val categoryLazy: Lazy<PurposeCategory?> = lazy {
        @Suppress("DEPRECATION")
        arguments?.getParcelable<PurposeCategory>(ARGUMENT_CATEGORY)
    }
    private val selectedCategory: PurposeCategory?
        get() = categoryLazy.value

    @Inject
    internal lateinit var model: PurposeDetailViewModel

    @Inject
    internal lateinit var themeProvider: ThemeProvider

    /**
     * Non-null only between onCreateView and onDestroyView; every use is null-checked, so
     * callbacks that arrive after the view is gone skip the UI work.
     */
    private var binding: PurposeListBinding? = null
    /**
     * Started in onResume and cancelled in onPause, so it runs only while the dialog is resumed.
     */
    private val lifecycleTracker = ConsentFlowController()

    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

    private val purposeListener = object : PurposesAdapter.Listener {
        // Selecting the purpose first makes it the model's selected purpose, which the observers
        // below read. Only Purpose rows change state here, but the save button is refreshed for
        // any type.
        override fun onPurposeToggled(type: ConsentItem.ItemType, id: String, enabled: DidomiToggle.State) {
            val category = selectedCategory ?: throw Throwable("Category is invalid")
            val purpose = model.findPurposeById(id)
            purpose?.let {
                model.setSelectedPurpose(it)
                if (type == ConsentItem.ItemType.Purpose) {
                    // The row is updated with the category toggle state read after the model
                    // change, so the category switch reflects the new purpose state.
                    model.onPurposeStateChanged(it, enabled)
                    (binding?.recyclerView?.adapter as? PurposesAdapter)?.updatePurposeState(
                        id, enabled, model.getCategoryToggleState(category), announceState = true
                    )
                }
            }
            refreshSaveButton()
        }

        override fun onDismiss() {
            // do nothing
        }

        override fun onBulkActionChanged(state: DidomiToggle.State) {
            val category = selectedCategory ?: throw Throwable("Category is invalid")
            // Applies the state to the whole category, then replaces the adapter's items with a
            // fresh list from the model so every child row shows the new state.
            model.onCategoryStateChanged(category, state)

            (binding?.recyclerView?.adapter as? PurposesAdapter)?.apply {
                this.replaceItems(model.getCategoryPurposeItems(category, true))
            }
            refreshSaveButton()
        }

        override fun onItemClicked(dataProcessing: DescriptiveItem) {
            val activity = requireActivity()
            // Uses the activity's fragment manager, unlike the purpose and category details, which
            // use parentFragmentManager.
            DataProcessingDetailFragment.show(activity.supportFragmentManager, dataProcessing)
        }

        override fun onPurposeOpened(type: ConsentItem.ItemType, id: String) {
            // A Category row opens another instance of this dialog on the same manager; any type
            // other than Purpose or Category throws.
            when (type) {
                ConsentItem.ItemType.Purpose -> {
                    // An id the model cannot find is ignored without opening anything.
                    val purpose = model.findPurposeById(id) ?: return
                    model.setSelectedPurpose(purpose)
                    model.selectPurpose(purpose)
                    PurposeDetailFragment.show(parentFragmentManager)
                }

                ConsentItem.ItemType.Category -> {
                    val category = model.findCategoryById(id) ?: return
                    CategoryDetailDialog.show(parentFragmentManager, category)
                }

                else -> throw Throwable("Invalid type (${type})")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PurposeListBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the observers tied to this view's lifecycle owner, including the one registered
        // when the header was bound to logoProvider.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        model.getConsentStateData().removeObservers(viewLifecycleOwner)
        model.getLegIntToggleData().removeObservers(viewLifecycleOwner)
        // Detaching the adapter and layout manager drops the recycler view's references to the
        // adapter, whose listener points back at this fragment.
        binding?.recyclerView?.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the dialog was created without a category argument.
        val category = selectedCategory ?: throw Throwable("Category is invalid")
        model.setSelectedCategory(category)
        binding?.let { bindingData ->
            with(bindingData) {
                closeButton.apply {
                    val closeLabel = model.getCloseLabel()
                    applyAccessibilityLabel(closeLabel, closeLabel)
                    setTintColor(getStyleConfig().contrastColor)
                    setOnClickListener { onBackClicked() }
                }
                headerView.bind(model.logoProvider, viewLifecycleOwner, model.getTitle())

                // toMutableList hands the adapter its own copy of the model's items.
                val items = model.getCategoryItems(category).toMutableList()
                with(recyclerView) {
                    adapter = PurposesAdapter(items, getStyleConfig(), purposeListener)
                    layoutManager = LinearLayoutManager(context)
                    // For example, a header row plus three purpose rows gives a count of 3,
                    // because only PurposeDisplayItem entries are counted.
                    val purposesCount = items.filterIsInstance<PurposeDisplayItem>().size
                    addScrollToPositionAction(this, purposesCount)
                    addHeaderScrollAction(this, headerView)
                }
                saveView.apply {
                    setDescriptionText(model.getDisabledSaveButtonDescription())
                    saveButton?.let { button ->
                        button.applyTheme(getStyleConfig().primaryFormat)
                        button.text = model.getSaveButtonLabel()
                        // Stores the category state, then posts dismiss so it runs on a later pass
                        // of the message loop, after the click has been handled.
                        button.setOnClickListener {
                            model.setCategoryToggleState(category)
                            button.post {
                                dismiss()
                            }
                        }
                    }
                    logoImage?.apply {
                        // INVISIBLE keeps the logo's space in the layout when the accessibility
                        // description is shown.
                        visibility = if (model.isAccessibilityDescriptionShown(false)) View.INVISIBLE else View.VISIBLE
                    }
                }

                footerView.apply {
                    applyThemeBackground(getStyleConfig())
                    // With only essential children there is nothing to save, so the footer is
                    // removed from the layout.
                    visibility = if (model.areAllChildrenEssential(category)) View.GONE else View.VISIBLE
                }
            }
        }
        // Each observer acts only when a purpose is selected, its state is not null and that kind
        // of consent is not essential for the purpose.
        model.getConsentStateData().observe(viewLifecycleOwner) { newState ->
            val purpose = model.getSelectedPurposeData().value
            if (purpose != null && model.isConsentNotEssential(purpose) && newState != null) {
                applyPurposeConsent(purpose, newState)
            }
        }

        model.getLegIntToggleData().observe(viewLifecycleOwner) { newState ->
            val purpose = model.getSelectedPurposeData().value
            if (purpose != null && model.isLegIntNotEssential(purpose) && newState != null) {
                applyLegitimateInterest(purpose, newState)
            }
        }
        // The snapshot is taken after setup and before the first save-button check.
        model.saveCurrentSnapshot()
        refreshSaveButton()
    }

    override fun onResume() {
        super.onResume()
        lifecycleTracker.startObserving(this, model.uiProvider)
    }

    override fun onPause() {
        lifecycleTracker.cancel()
        super.onPause()
    }

    override fun dismiss() {
        model.clearAllPurposes()
        super.dismiss()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If no component is returned, the lateinit fields
        // stay unset and the first access throws.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // When the model allows only disagreeing, cancellation is turned off, so back or an
            // outside tap does not close the dialog.
            isCancelable = !model.isDisagreeOnlyAllowed
        }
    }

    private fun applyPurposeConsent(purpose: Purpose, newState: DidomiToggle.State) {
        // The `as` cast throws if the category argument is missing.
        val category = selectedCategory as PurposeCategory
        val allState = model.getCategoryToggleState(category)
        binding?.let {
            (it.recyclerView.adapter as? PurposesAdapter)?.updatePurposeState(purpose.id, newState, allState)
        }
        refreshSaveButton()
    }

    /**
     * Identical to applyPurposeConsent, but driven by the legitimate-interest toggle data.
     */
    private fun applyLegitimateInterest(purpose: Purpose, eventResult: DidomiToggle.State) {
        val category = selectedCategory as PurposeCategory
        val allState = model.getCategoryToggleState(category)
        binding?.let {
            (it.recyclerView.adapter as? PurposesAdapter)?.updatePurposeState(purpose.id, eventResult, allState)
        }
        refreshSaveButton()
    }

    private fun saveChanges() {
        // Back and cancel both come here: restoreSavedState runs, then the save button is
        // re-evaluated.
        model.restoreSavedState()
        refreshSaveButton()
    }

    private fun refreshSaveButton() {
        binding?.let {
            // Reads the category from the model's data rather than from the argument, so it
            // reflects whatever setSelectedCategory last stored.
            val category = model.getSelectedCategoryData().value
            if (model.areAllCategoryPurposesSet(category)) {
                it.saveView.enable()
            } else {
                it.saveView.disable()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        saveChanges()
        // saveChanges runs before the superclass handles the cancel.
        super.onCancel(dialog)
    }

    private fun onBackClicked() {
        saveChanges()
        dismiss()
    }

    companion object {
        private const val ARGUMENT_CATEGORY = "purpose_category"
        private const val FRAGMENT_TAG = "io.didomi.dialog.CATEGORY_DETAIL"

        /**
         * Creates the dialog with the category in its arguments and commits an add transaction
         * under a fixed tag. The instance is returned at once, but commit is asynchronous, so it
         * attaches when the manager runs its pending transactions.
         */
        fun show(
            fragmentManager: FragmentManager,
            category: PurposeCategory
        ): CategoryDetailDialog {
            return CategoryDetailDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARGUMENT_CATEGORY, category)
                }
                fragmentManager.beginTransaction()
                    .add(this, FRAGMENT_TAG)
                    .commit()
            }
        }
    }
}

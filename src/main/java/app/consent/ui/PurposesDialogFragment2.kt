/*
 * Shows consent preferences as a dialog: a list of purposes and purpose categories with toggles,
 * plus a bottom bar that switches between agree/disagree buttons and a save view. Row actions
 * reach the injected PurposeDetailViewModel through adapterListener, and LiveData observers send
 * the new states back into PurposesAdapter rows. Each of these paths ends in updateBottomBar,
 * which picks the bar from model state. The model must be injected in onAttach before the dialog
 * or view is built. The two bindings exist only between onCreateView and onDestroyView, so helpers
 * read them as nullable and do nothing once the view is gone.
 */
package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import consent.PurposeDetailViewModel
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle

class PurposesDialogFragment2 : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every helper null-checks it, so callbacks
     * that arrive after the view is destroyed return without touching views.
     */
    private var binding: PurposeListBinding2? = null
    /**
     * Bound from the same root view as binding. It holds the icon and the primary and secondary
     * buttons used by the agree/disagree states of the bottom bar.
     */
    private var bottomBarBinding: ButtonsFlowBinding? = null
    /**
     * Filled by injection in onAttach. Kotlin throws on the first read if injection did not run,
     * and onCreateDialog already reads it.
     */
    internal lateinit var model: PurposeDetailViewModel
    lateinit var themeProvider: ThemeProvider
    /**
     * Started in onResume and cancelled in onPause, so it only observes model.uiProvider while the
     * dialog is in the foreground.
     */
    private val stateObserver = ConsentFlowController()

    /**
     * Reads the purpose's state back from the model instead of trusting a passed-in state. This
     * keeps the row and the consent-all toggle consistent with the model's choices.
     */
    private fun refreshPurposeRow(purpose: Purpose) {
        val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
        adapter?.updatePurposeState(
            purpose.id,
            model.getPurposeStateByChoices(purpose),
            model.getConsentAllToggleState()
        )
        updateBottomBar()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Runs only when the model allows skipping preferences and only once scrolling settles
            // to idle. Fling and drag frames do not recompute the list end.
            if (model.canSkipPreferences() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkListEnd()
            }
        }
    }

    // Tells the model whether the last list item is visible, then refreshes the bottom bar
    private fun checkListEnd() {
        val binding = this.binding ?: return
        val recyclerView = binding.recyclerView ?: return
        // An empty list also counts as the bottom. findLastVisibleItemPosition returns NO_POSITION
        // (-1) and itemCount minus 1 is also -1. With 10 items, the check is true once position 9
        // is visible.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        val isAtBottom = layoutManager?.findLastVisibleItemPosition() ==
            recyclerView.adapter?.itemCount?.minus(1)
        model.setAccessibilityAnnounced(isAtBottom)
        updateBottomBar()
    }

    companion object {
        fun show(fragmentManager: FragmentManager, shouldOpenVendors: Boolean): PurposesDialogFragment2 {
            val fragment = PurposesDialogFragment2()
            val bundle = Bundle()
            bundle.putBoolean("OPEN_VENDORS", shouldOpenVendors)
            fragment.arguments = bundle
            // The dialog is added by tag without a container. Because commit is asynchronous, the
            // returned fragment is not yet attached. showVendorsDialog uses the same tag-lookup
            // approach to avoid duplicates.
            fragmentManager.beginTransaction().add(fragment, "io.didomi.dialog.PURPOSES").commit()
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so model and themeProvider are ready for
        // onCreateDialog, getStyleConfig and onCreateView. If getDidomiComponent returns null,
        // both stay unset.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun getStyleConfig(): ThemeProvider {
        return themeProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PurposeListBinding2.inflate(inflater, container, false)
        this.binding = binding
        bottomBarBinding = ButtonsFlowBinding.bind(binding.root)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the model only allows disagreeing, back press and outside taps cannot cancel the
        // dialog. In that case onCancel, and with it closePreferences, is only reached by other
        // paths.
        isCancelable = !model.isDisagreeOnlyAllowed
        return dialog
    }

    private fun refreshCategoryRow(category: PurposeCategory) {
        val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
        adapter?.updateCategoryState(
            category.id,
            model.getCategoryToggleState(category),
            model.getConsentAllToggleState()
        )
        updateBottomBar()
    }

    private val adapterListener = object : PurposesAdapter.Listener {
        override fun onItemClicked(dataProcessing: DescriptiveItem) {
            DataProcessingDetailFragment.show(requireActivity().supportFragmentManager, dataProcessing)
        }

        override fun onPurposeOpened(type: ConsentItem.ItemType, id: String) {
            when (type) {
                ConsentItem.ItemType.Category -> {
                    val category = model.findCategoryById(id) ?: return
                    // Unknown ids are ignored silently, because both lookups return early on null.
                    CategoryDetailDialog.show(parentFragmentManager, category)
                }
                ConsentItem.ItemType.Purpose -> {
                    val purpose = model.findPurposeById(id) ?: return
                    // The selected purpose is what the LiveData observers in onViewCreated read to
                    // decide which row to refresh after the detail screen changes consent.
                    model.setSelectedPurpose(purpose)
                    model.selectPurpose(purpose)
                    PurposeDetailFragment.show(parentFragmentManager)
                }
                else -> throw Throwable("Invalid type ($type)")
            }
        }

        override fun onPurposeToggled(type: ConsentItem.ItemType, id: String, state: DidomiToggle.State) {
            // The purpose lookup runs for every type. It only takes effect as selection when the
            // id resolves to a purpose, and the state is applied only for Purpose rows.
            val purpose = model.findPurposeById(id)
            if (purpose != null) {
                model.setSelectedPurpose(purpose)
                if (type == ConsentItem.ItemType.Purpose) {
                    // The row is updated with the state the user chose, not re-read from the
                    // model. The consent-all toggle is still recomputed from the model.
                    model.onPurposeStateChanged(purpose, state)
                    val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
                    adapter?.updatePurposeState(
                        id,
                        state,
                        model.getConsentAllToggleState(),
                        true
                    )
                }
            }

            if (type == ConsentItem.ItemType.Category) {
                val category = model.findCategoryById(id)
                if (category != null) {
                    model.onCategoryStateChanged(category, state)
                    // Unlike purposes, the category row takes the state recomputed by the model
                    // after the change. A category's toggle can differ from the tapped state
                    // depending on its purposes.
                    val categoryToggleState = model.getCategoryToggleState(category)
                    val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
                    adapter?.updateCategoryState(
                        id,
                        categoryToggleState,
                        model.getConsentAllToggleState(),
                        true
                    )
                }
            }
            updateBottomBar()
        }

        override fun onBulkActionChanged(state: DidomiToggle.State) {
            model.onAllPurposesStateChanged(state)
            val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
            // A bulk change can affect every row, so the whole list is rebuilt rather than updated
            // row by row.
            adapter?.replaceItems(model.buildPurposeListItems(true))
            updateBottomBar()
        }

        override fun onDismiss() {
            // The event is tracked before the vendors dialog opens, including when that dialog
            // already exists and is not reopened.
            model.trackEvent(PreferencesClickViewVendorsEvent())
            showVendorsDialog()
        }
    }

    private fun updateBottomBar() {
        updateHeaderVisibility()
        // Order matters. Pending purposes always show the save view, even when skipping is
        // allowed. Skipping shows dimmed agree/disagree. An empty selection shows active
        // agree/disagree. Any other selection falls back to the save view.
        if (model.hasPendingPurposes()) {
            showSaveButton()
        } else if (model.canSkipPreferences()) {
            showDisabledAgreeDisagree()
        } else if (model.isNothingSelected()) {
            showAgreeDisagreeButtons()
        } else {
            showSaveButton()
        }
    }

    private fun showVendorsDialog() {
        if (parentFragmentManager.findFragmentByTag("io.didomi.dialog.VENDORS") == null) {
            VendorsDialogFragment.show(parentFragmentManager)
        }
    }

    private fun showSaveButton() {
        val bind = binding ?: return
        bind.buttons.root.visibility = View.GONE
        val saveButton = bind.saveView
        saveButton.visibility = View.VISIBLE
        // Save is enabled when all purposes are selected and skipping is not allowed, or whenever
        // the model allows agreeing. Otherwise it stays visible but disabled.
        if (
            (model.areAllPurposesSelected() && !model.canSkipPreferences()) ||
            model.isAgreeAllowed
        ) {
            saveButton.enable()
        } else {
            saveButton.disable()
        }
    }

    private fun updateHeaderVisibility() {
        var shouldConsentBeCollected = false
        try {
            // If the SDK is not ready, the exception leaves this false, so the title text is
            // hidden.
            shouldConsentBeCollected = Didomi.getInstance().shouldConsentBeCollected()
        } catch (ignored: DidomiNotReadyException) {}
        val bind = binding
        val textView = bind?.titleText
        if (shouldConsentBeCollected &&
            model.isPreferencesAllowed()
        ) {
            // When consent applies and skipping is allowed, the text view is left in whatever
            // visibility it already had.
            if (!model.canSkipPreferences() && textView != null) {
                textView.fadeInAndShow(1000L)
            }
        } else {
            textView?.visibility = View.GONE
        }
    }

    private fun showAgreeDisagreeButtons() {
        val bind = bottomBarBinding
        if (bind != null) {
            // Here both buttons are enabled, while showDisabledAgreeDisagree dims them. Both
            // variants swap the button row in and the save view out.
            bind.primaryButton.enableView()
            bind.secondaryButton.enableView()
        }
        binding?.let {
            it.buttons.root.visibility = View.VISIBLE
            it.saveView.visibility = View.GONE
        }
    }

    private fun showDisabledAgreeDisagree() {
        val bind = bottomBarBinding
        if (bind != null) {
            bind.primaryButton.dimView()
            bind.secondaryButton.dimView()
        }
        binding?.let {
            it.buttons.root.visibility = View.VISIBLE
            it.saveView.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Observers, adapter, layout manager and scroll listener are detached before the bindings
        // are nulled, so the recycler view keeps no references to this fragment.
        model.getConsentStateData().removeObservers(viewLifecycleOwner)
        model.getLegIntToggleData().removeObservers(viewLifecycleOwner)
        model.getAllToggleData().removeObservers(viewLifecycleOwner)
        model.logoProvider.removeObservers(viewLifecycleOwner)
        bottomBarBinding = null
        binding?.let {
            it.recyclerView.apply {
                adapter = null
                layoutManager = null
                removeOnScrollListener(scrollListener)
            }
        }
        binding = null
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        model.closePreferences()
    }

    override fun onPause() {
        stateObserver.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registers after super.onResume, mirroring onPause, which cancels before super.onPause.
        stateObserver.startObserving(this, model.uiProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These model calls run each time the view is created, before the list is built from the
        // updated purpose selection.
        model.persistChoices()
        model.onCloseRequested()
        model.applyUserStatusToVendors()
        // The selected purposes are refreshed from the vendor repository before buildListItems, so
        // initial row states reflect the current purposes.
        model.updateSelectedPurposes(model.vendorRepository.getPurposes())
        binding?.let { bind ->
            bind.closeButton.applyAccessibilityLabel(
                model.getCloseLabel(),
                model.getClosePurposeViewLabel()
            )
            bind.closeButton.setTintColor(themeProvider.contrastColor)
            bind.closeButton.setOnClickListener { model.dismissPreferences() }
            bind.header.bind(model.logoProvider, viewLifecycleOwner, model.getTitle())
            bind.footer.applyThemeBackground(themeProvider)

            bind.recyclerView.apply {
                adapter = PurposesAdapter(
                    model.buildListItems(adapterListener).toMutableList(),
                    themeProvider,
                    adapterListener
                )
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                addItemDecoration(
                    DividerItemDecoration2(
                        ColorDrawable(
                            ContextCompat.getColor(
                                context,
                                if (themeProvider.hasNoBackground) {
                                    R.color.didomi_separator_border_color_dark
                                } else {
                                    R.color.didomi_separator_border_color_light
                                }
                            )
                        )
                    )
                )
                addOnScrollListener(scrollListener)

                val columnWidth = resources.getDimensionPixelSize(R.dimen.didomi_column_width)
                val totalWidth = resources.displayMetrics.widthPixels
                if (totalWidth > columnWidth) {
                    // The list is centred in a column of fixed width. For example, a 1080 px
                    // screen with a 600 px column gives 240 px of padding on each side. Screens no
                    // wider than the column keep their existing padding.
                    val side = (totalWidth - columnWidth) / 2
                    setPadding(
                        side,
                        0,
                        side,
                        resources.getDimensionPixelSize(R.dimen.didomi_padding_huge)
                    )
                }
                // The cast holds because the adapter was assigned just above. displayItemCount
                // comes from that freshly built adapter.
                addScrollToPositionAction(
                    this,
                    (adapter as PurposesAdapter).displayItemCount
                )
                addHeaderScrollAction(this, bind.header)
            }

            bind.saveView.apply {
                setDescriptionText(model.getDisabledSaveButtonDescription())
                // themeProvider here is the save view's own provider
                saveButton?.applyTheme(themeProvider.primaryFormat)
                saveButton?.setOnClickListener { model.onSaveClicked() }
                saveButton?.text = model.getSaveButtonLabel()
                this.logoImage?.visibility =
                    if (model.isAccessibilityDescriptionShown(isMainScreen = true)) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
            }

            bind.titleText.apply {
                setTextColor(themeProvider.contrastColor)
                text = model.getDisableButtonsUntilScrollLabel()
            }

            // The emitted value is ignored. Each observer only uses the change as a signal and
            // re-reads the selected purpose or category from the model.
            model.getConsentStateData().observe(viewLifecycleOwner) {
                model.getSelectedPurposeData().value?.let { purpose ->
                    refreshPurposeRow(purpose)
                }
            }
            model.getLegIntToggleData().observe(viewLifecycleOwner) {
                model.getSelectedPurposeData().value?.let { purpose ->
                    if (model.isLegIntNotEssential(purpose)) {
                        refreshPurposeConsent(purpose)
                    }
                }
            }
            model.getAllToggleData().observe(viewLifecycleOwner) {
                model.getSelectedCategoryData().value?.let { category ->
                    refreshCategoryRow(category)
                }
            }
        }

        bottomBarBinding?.let { bind ->
            bind.iconView.apply {
                if (!model.isAccessibilityDescriptionShown(isMainScreen = true)) {
                    visibility = View.VISIBLE
                    setTintColor(themeProvider.accentColor)
                } else {
                    visibility = View.INVISIBLE
                }
            }
            bind.primaryButton.apply {
                applyTheme(themeProvider.primaryFormat)
                setOnClickListener { model.onAgreeToAllClicked() }
                text = model.getAgreeToAllLabel()
            }
            bind.secondaryButton.apply {
                applyTheme(themeProvider.secondaryFormat)
                setOnClickListener { model.onDisagreeToAllClicked() }
                text = model.getDisagreeToAllLabel()
            }
        }

        // The first list-end check is posted, so it runs after the recycler view has laid out its
        // items. Earlier, the layout manager cannot report visible positions.
        view.post { checkListEnd() }

        // On recreation savedInstanceState is non-null, so the vendors dialog opened by the
        // argument is not opened a second time.
        if (
            savedInstanceState == null &&
            arguments?.getBoolean("OPEN_VENDORS", false) == true
        ) {
            showVendorsDialog()
        }
    }

    /**
     * Does the same refresh as refreshPurposeRow. It is reached from the legitimate-interest
     * observer, while refreshPurposeRow is reached from the consent-state observer.
     */
    private fun refreshPurposeConsent(purpose: Purpose) {
        val adapter = binding?.recyclerView?.adapter as? PurposesAdapter
        adapter?.updatePurposeState(
            purpose.id,
            model.getPurposeStateByChoices(purpose),
            model.getConsentAllToggleState()
        )
        updateBottomBar()
    }
}

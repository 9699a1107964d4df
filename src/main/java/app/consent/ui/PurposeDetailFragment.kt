/*
 * Shows a dialog with the details of the selected purpose and lets the user change its consent and
 * legitimate-interest toggles. Dependencies are injected in onAttach, the binding is created in
 * onCreateView and cleared in onDestroyView, and onViewCreated fills every section from the view
 * model. If no purpose is selected, onViewCreated dismisses the dialog instead. Toggle callbacks
 * first write the new state into the model and then call updateButtons, which shows, enables or
 * disables the save area based on the model's essential and changed flags. Back and cancel restore
 * the model's initial state, while save only dismisses.
 */
package app.consent.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import consent.PurposeDetailViewModel
import io.didomi.sdk.Log
import io.didomi.sdk.view.mobile.DidomiToggle
import javax.inject.Inject

internal class PurposeDetailFragment : BaseDialogFragment() {

    /**
     * Returned by getStyleConfig as well, so the base dialog and every themed view here share one
     * theme.
     */
    internal lateinit var themeProvider: ThemeProvider
        @Inject set

    internal lateinit var model: PurposeDetailViewModel
        @Inject set

    /**
     * Observes model.uiProvider only while the fragment is resumed: it starts in onResume and is
     * cancelled in onPause.
     */
    private val viewTracker = ConsentFlowController()

    /**
     * Non-null only between onCreateView and onDestroyView, so later work reaches it through safe
     * calls and is skipped once the view is gone.
     */
    private var binding: PurposeDetailBinding? = null

    override fun getStyleConfig(): ThemeProvider = themeProvider

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the lateinit fields are set before the rest of
        // the lifecycle reads them.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        PurposeDetailBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the header's logo observers, which were bound to this view lifecycle in
        // onViewCreated, before the binding is released.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        binding = null
    }

    override fun onPause() {
        viewTracker.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Every resume puts the content back at the top, including a return from another screen.
        binding?.scrollView?.scrollTo(0, 0)

        viewTracker.startObserving(this, model.uiProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.initializeSnapshot()

        val purpose = model.getSelectedPurposeData().value
        // Without a selected purpose there is nothing to show, so the dialog logs the problem,
        // dismisses and returns before touching the binding.
        if (purpose == null) {
            Log.e("Purpose not initialized, abort.")
            dismiss()
            return
        }

        binding?.let { dialogView ->
            // Setup button and back actions
            dialogView.closeButton.let { button ->
                button.applyAccessibility(model.close())
                button.setTintColor(themeProvider.contrastColor)
                button.setOnClickListener { onBackClick(it) }
            }

            // Set up the header

            dialogView.headerView.apply {
                bind(model.logoProvider, viewLifecycleOwner, model.getTitle())
            }

            // Configuring the master toggle
            dialogView.consentToggle.let { toggle ->
                toggle.applyAccessibility(
                    model.getSelectedPurposeConsentAccessibility()
                )

                // A missing consent state falls back to UNKNOWN rather than leaving the toggle at
                // its default.
                val initialState = model.getConsentStateData().value ?: DidomiToggle.State.UNKNOWN
                toggle.state = initialState

                toggle.callback = object : DidomiToggle.Callback {
                    override fun onStateChange(view: DidomiToggle, state: DidomiToggle.State) {
                        // The model is updated first, so that updateButtons and the refreshed
                        // accessibility text both see the new state.
                        model.onPurposeStateChanged(purpose, state)
                        updateButtons()

                        toggle.applyAccessibility(model.getSelectedPurposeConsentAccessibility(true))
                    }
                }
            }

            // Setting up the second legend
            dialogView.secondLabel.let { label ->
                label.applyTheme(themeProvider.primaryBoldFormat)
                label.text = model.getPurposeName(purpose)
            }

            // Set up description label
            dialogView.descriptionText.let { description ->
                description.visibility = when {
                    // A blank description hides the label; the theme and text are applied only
                    // when it is shown.
                    purpose.description.isBlank() -> View.GONE
                    else -> {
                        description.applyTheme(themeProvider.primaryAltFormat)
                        description.text = model.getPurposeDescription(purpose)
                        View.VISIBLE
                    }
                }
            }

            // Set up the subtitle label populated with the legal description
            dialogView.subtitleText.let { subtitle ->
                subtitle.visibility = when {
                    model.hasLegalDescription() -> {
                        subtitle.applyTheme(themeProvider.primaryAltFormat)
                        subtitle.text = model.getLegalDescription()
                        View.VISIBLE
                    }
                    else -> View.GONE
                }
            }

            // Setting up the first legend for consents
            dialogView.titleText.let { title ->
                title.applyTheme(themeProvider.primaryAltFormat)
                title.text = model.getPurposeActionText()
            }

            // Turn on the consent section if the purpose or special feature is not
            // mandatory
            dialogView.purposesGroup.visibility = when {
                // Essential purposes hide the consent section; otherwise it is shown only when
                // isConsentNotEssential holds.
                purpose.isEssential() -> View.GONE
                purpose.isConsentNotEssential() -> View.VISIBLE
                else -> View.GONE
            }

            // The legitimate-interest toggle and label are configured only in the else branch. The
            // whole section stays hidden for special features and whenever
            // isLegitimateInterestNotEssential is false.
            if (!purpose.isLegitimateInterestNotEssential() || purpose.isSpecialFeature) {
                dialogView.vendorsGroup.visibility = View.GONE
            } else {
                // Configuring the toggle
                dialogView.legitimateToggle.let { toggle ->
                    toggle.applyAccessibility(model.getSelectedPurposeLegIntAccessibility())
                    val state = when {
                        // Unlike the consent toggle, this one starts in one of only two states and
                        // never in UNKNOWN.
                        model.isLegIntEnabled(purpose) -> DidomiToggle.State.ENABLED
                        else -> DidomiToggle.State.DISABLED
                    }
                    toggle.state = state
                    toggle.callback = object : DidomiToggle.Callback {
                        override fun onStateChange(view: DidomiToggle, state: DidomiToggle.State) {
                            model.changePurposeLegIntState(purpose, state)
                            updateButtons()
                            toggle.applyAccessibility(
                                model.getSelectedPurposeLegIntAccessibility(true)
                            )
                        }
                    }
                }

                // Set up the label for legitimate interest
                dialogView.firstLabel.let { label ->
                    label.applyTheme(themeProvider.primaryAltFormat)
                    label.text = model.getLegIntLabel()
                }
            }

            // Apply setting divider shadow
            val onlyLegitimateInterestIsAvailable = model.isConsentAndLegIntOptional(purpose)
            // The top divider's visibility follows isConsentAndLegIntOptional for this purpose.
            dialogView.topDivider.applyThemeBackgroundVisibility(
                themeProvider,
                onlyLegitimateInterestIsAvailable
            )

            // Configuring the save button
            dialogView.saveView.let { saveView ->
                saveView.setDescriptionText(model.getDisabledSaveButtonDescription())

                // Both saveButton and logoImage may be absent, and each block is skipped when its
                // view is null.
                saveView.saveButton?.let { saveButton ->
                    saveButton.applyTheme(themeProvider.primaryFormat)

                    saveButton.text = model.getSaveButtonLabel()
                    saveButton.setOnClickListener { onSaveClick(it) }

                    saveView.setSaveButtonLabels(model.getSaveButtonLabel(), model.getSaveVendorAndBackLabel())
                }

                saveView.logoImage?.let {
                    it.visibility =
                        if (model.isAccessibilityDescriptionShown(false))
                            View.INVISIBLE
                        else
                            View.VISIBLE
                }
            }

            // Apply setting divider shadow
            dialogView.bottomDivider.applyThemeBackground(themeProvider)

            // Sets the save area's initial visibility and enabled state before any toggle has
            // changed.
            updateButtons()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Cancelling the dialog, for example with the system back action, restores the model just
        // as the close button does.
        saveAndUpdate()
        super.onCancel(dialog)
    }

    // region Save and Update

    private fun onBackClick(view: View?) {
        saveAndUpdate()
        dismiss()
    }

    private fun saveAndUpdate() {
        // The state is restored first, so that updateButtons sees the unchanged state and disables
        // the save area.
        model.restoreInitialState()
        updateButtons()
    }

    // endregion

    // region Toggle and Buttons

    private fun updateButtons() = binding?.let {
        // For essential purposes the divider and save area are hidden. Otherwise both are shown,
        // and the save area is enabled only while the model reports a change.
        if (model.isSelectedPurposeEssential()) {
            it.bottomDivider.visibility = View.GONE
            it.saveView.visibility = View.GONE
        } else {
            it.bottomDivider.visibility = View.VISIBLE
            it.saveView.visibility = View.VISIBLE
            when {
                model.isSelectedPurposeChanged() -> it.saveView.enable()
                else -> it.saveView.disable()
            }
        }
    }

    /**
     * Nothing is restored here, so toggle changes already written into the model are kept.
     */
    private fun onSaveClick(view: View?) = dismiss()

    // endregion

    companion object {
        // Adds a fresh instance under a fixed tag in its own transaction; commit only schedules
        // it, so the dialog appears asynchronously.
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(PurposeDetailFragment(), "io.didomi.dialog.PURPOSE_DETAIL")
                .commit()
        }
    }
}

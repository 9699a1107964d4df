/*
 * Bottom-sheet dialog that shows one selected disclosure at a time in a child container, under a
 * header, a close button and two buttons that step the model's selection back or forward. Each
 * step replaces the child content with a fresh instance and slides it in the direction of the
 * step, or dismisses the dialog once the model has no selection left. Dependencies are injected in
 * onAttach, the binding lives only between onCreateView and onDestroyView, and consent-flow
 * observing runs between onResume and onPause.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import fr.telrobex.zouzous.R
import javax.inject.Inject

internal class DeviceStorageDisclosureFragment : BaseDialogFragment() {

    companion object {
        /**
         * Adds a new instance under a fixed tag and returns the value of commit(), which schedules
         * the transaction rather than running it at once.
         */
        fun show(fragmentManager: FragmentManager) = fragmentManager.beginTransaction()
            .add(DeviceStorageDisclosureFragment(), FragmentManagerTag)
            .commit()

        private const val FragmentManagerTag = "io.didomi.dialog.DEVICE_STORAGE_DISCLOSURE"
        private const val DisclosureContentTag = "io.didomi.dialog.DISCLOSURE_CONTENT"
    }

    /**
     * Non-null only between onCreateView and onDestroyView, which is why onViewCreated reaches it
     * through a safe call.
     */
    private var binding: BottomActionsBinding? = null
    /**
     * Started in every onResume and cancelled in every onPause, so it observes only while the
     * dialog is in the foreground.
     */
    private val lifecycleHelper = ConsentFlowController()

    /**
     * Set by injection in onAttach; reading this or the other lateinit fields before that throws.
     */
    @Inject
    lateinit var model: DisclosuresViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    override fun getStyleConfig(): ThemeProvider = themeProvider

    @Inject
    lateinit var uiProvider: UiProvider

    private fun onCloseClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    /**
     * When itemsGoingLeft is true, the right-hand slide animations are used; otherwise the
     * left-hand ones.
     */
    private fun showDisclosureDialog(itemsGoingLeft: Boolean) {
        // Checked after the model has already moved its selection, so stepping past either end
        // closes the dialog instead of showing stale content.
        if (!model.hasSelectedDisclosure()) {
            // If there are no selected disclosures to show anymore,
            // simply close the bottom sheet
            dismiss()
            return
        }

        childFragmentManager.beginTransaction().apply {
            if (itemsGoingLeft) {
                setCustomAnimations(
                    R.anim.consent_slide_in_right,
                    R.anim.consent_slide_out_right
                )
            } else {
                setCustomAnimations(
                    R.anim.consent_slide_in_left,
                    R.anim.consent_slide_out_left
                )
            }
            // Replacing under the same tag keeps exactly one content fragment in the container.
            replace(
                R.id.bottomActionsButtonContainer,
                DeviceStorageDisclosureFragment2(),
                DisclosureContentTag
            )
        }.commit()
    }

    /**
     * Wired to rejectButton: steps the selection back.
     */
    private fun onAgreeClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Select previous item
        model.selectPrevious()

        // Reopen the dialog to show the changes
        showDisclosureDialog(itemsGoingLeft = true)
    }

    /**
     * Wired to acceptButton: steps the selection forward.
     */
    private fun onDisagreeClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // Move to the next item
        model.selectNext()

        // Reopen the dialog to show the changes
        showDisclosureDialog(itemsGoingLeft = false)
    }

    override fun onAttach(context: Context) {
        // Inject this fragment
        getDidomiComponent()?.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the dialog framework adds the returned view itself.
        binding = BottomActionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Remove the observers bound to the view lifecycle
        model.getLogoProvider().removeObservers(viewLifecycleOwner)
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Cancel observing the consent flow
        lifecycleHelper.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Continue observing the consent flow
        lifecycleHelper.startObserving(this, uiProvider)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            headerView.bind(model.getLogoProvider(), viewLifecycleOwner, model.storageTitle)

            val closeText = model.closeText
            closeButton.applyAccessibilityLabel(closeText, closeText)
            closeButton.setTintColor(themeProvider.contrastColor)
            closeButton.setOnClickListener { onCloseClicked(it) }

            dividerView.applyThemeBackground(themeProvider)

            rejectButton.applyTheme(themeProvider.secondaryIconFormat)
            rejectButton.setOnClickListener { onAgreeClicked(it) }
            // Button labels come from the model and are set once here; they are not refreshed when
            // the selection steps.
            rejectButton.text = model.getPreviousStorageText()

            acceptButton.applyTheme(themeProvider.secondaryIconFormat)
            acceptButton.setOnClickListener { onDisagreeClicked(it) }
            acceptButton.text = model.getNextStorageText()
        }

        // Show the disclosure
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .add(
                R.id.bottomActionsButtonContainer,
                DeviceStorageDisclosureFragment2(),
                DisclosureContentTag
            )
            .commit()
    }
}

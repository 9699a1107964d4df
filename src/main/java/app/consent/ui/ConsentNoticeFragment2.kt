/*
 * Non-cancelable dialog that shows the consent notice, with its views filled from an injected
 * NoticeContentViewModel. Its buttons forward clicks to that model or open the SDK preferences
 * screen. Dependencies are injected in onAttach, the binding lives from onCreateView to
 * onDestroyView, and onViewCreated sets up each button and the description. While resumed, it
 * collects uiProvider.purposeFlow and dismisses itself on a false value; onPause cancels that
 * collection. Dismissal notifies a host activity that implements Listener, then calls
 * expandDetails on the model.
 */
package app.consent.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import fr.telrobex.zouzous.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.exceptions.DidomiNotReadyException
import javax.inject.Inject
import kotlinx.coroutines.Job

/**
 * Fragment showing the consent notice
 */
internal class ConsentNoticeFragment2 : DialogFragment() {

    /**
     * Filled in onAttach; reading either field before then throws for an uninitialised lateinit
     * property.
     */
    @Inject lateinit var model: NoticeContentViewModel
    @Inject lateinit var uiProvider: UiProvider

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every setup step goes
     * through a safe call.
     */
    private var binding: SdkNoticeFragmentBinding? = null
    private var uiJob: Job? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the fields are ready for every later lifecycle
        // callback.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SdkNoticeFragmentBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Stops logo updates for this view lifecycle before the binding that holds the logo view
        // is dropped.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Stop listening to the UI changes
        uiJob?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // The job is stored so onPause can cancel it. Collection restarts on each resume, and any
        // false emission dismisses the notice.
        uiJob = collectStateFlow(uiProvider.purposeFlow) {
            if (it.not()) {
                dismiss()
            }
        }
    }

    /**
     * Listener notification and expandDetails run after the dialog's own dismissal, including when
     * purposeFlow emits false.
     */
    override fun dismiss() {
        super.dismiss()
        (activity as? Listener)?.onDismissed()
        model.expandDetails()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The focused button is set up first, and its focus request is posted so it runs after
        // this pass.
        setupFocusedButton()
        setupSecondaryButton()
        setupPrimaryButton()
        setupPreferencesButton()
        setupDescriptionText()
        setupFooterButton()
        setupPartnersButton()
        binding?.logoView?.let { imageView ->
            imageView.bindLogo(viewLifecycleOwner, model.logoProvider)
        }
    }

    private fun setupFooterButton() {
        binding?.footerButton?.let { footerTextView ->
            footerTextView.setPaddingDimens(R.dimen.button_horizontal_padding, end = R.dimen.button_horizontal_padding)
            footerTextView.text = model.closeLabel
            footerTextView.setOnClickListener(closeListener)
        }
    }

    private fun setupPartnersButton() {
        binding?.partnersButton?.let { textview ->
            textview.setPaddingDimens(R.dimen.button_horizontal_padding, end = R.dimen.button_horizontal_padding)
            textview.text = model.partnersTitle
            textview.setOnClickListener(vendorsListener)
        }
    }

    private fun setupDescriptionText() {
        // Example of the height cap: on a screen 2000 pixels tall with scaledDensity 2.5, the
        // offset is 300 × 2.5 = 750, so maxHeight is 1250 pixels.
        binding?.descriptionText?.let { textView ->
            // Keep room on screen for the buttons below the description
            textView.maxHeight = textView.resources.displayMetrics.heightPixels -
                (MAX_HEIGHT_OFFSET * textView.resources.displayMetrics.scaledDensity).toInt()
            // The HTML description is rendered and then flattened to a plain String before anchor
            // tags are removed, so any span styling from the HTML is lost.
            val description = model.description.fromHtmlTrimmed().trim().toString()
            textView.text = TextSanitizer.removeAnchorTags(description)
            // Text shrinks from 14 sp down to 3 sp in 1 sp steps to fit within the view, which is
            // bounded by the height cap above.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textView,
                TEXT_MIN_SIZE,
                TEXT_MAX_SIZE,
                TEXT_STEP_GRANULARITY,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    private fun setupPreferencesButton() {
        binding?.preferencesButton?.let { textview ->
            textview.setPaddingDimens(R.dimen.button_horizontal_padding, end = R.dimen.button_horizontal_padding)
            textview.setOnClickListener(preferencesListener)
            textview.text = model.getPreferencesText(false)
        }
    }

    private fun setupPrimaryButton() {
        binding?.primaryButton?.let { textview ->
            textview.setPaddingDimens(R.dimen.button_horizontal_padding, end = R.dimen.button_horizontal_padding)
            textview.setOnClickListener(acceptListener)
            textview.text = model.acceptText
        }
    }

    private fun setupSecondaryButton() {
        // The decline button is shown only when the configured button type is not NONE. Otherwise
        // it is set to GONE and takes no layout space.
        binding?.secondaryButton?.let { button ->

            if (model.buttonType != AppConfiguration.Theme.ButtonType.NONE) {
                button.setOnClickListener(declineListener)
                val horizontalPadding =
                    button.resources.getDimensionPixelSize(R.dimen.button_horizontal_padding)
                button.setPaddingRelative(
                    horizontalPadding,
                    0,
                    horizontalPadding,
                    0
                )
                button.text = model.getDeclineText(uppercase = false)
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
        }
    }

    private fun setupFocusedButton() {
        binding?.focusedButton?.let { button ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // isFocusedByDefault exists only from API 26; older versions rely on the posted
                // requestFocus alone.
                button.isFocusedByDefault = true
            }

            button.post { button.requestFocus() }
            button.setPaddingDimens(R.dimen.button_horizontal_padding, end = R.dimen.button_horizontal_padding)
            button.setOnFocusChangeListener(focusChangeListener)
            button.text = model.focusedLabel
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Cancelling is turned off both for back presses, through isCancelable, and for touches
        // outside the dialog, so neither one closes the notice.
        val dialog = Dialog(requireContext(), R.style.NoticeDialogTheme)

        isCancelable = false

        // Prevent the dialog from being dismissed when touched outside of it
        dialog.setCanceledOnTouchOutside(false)

        // Replaces the window background with a transparent drawable that has zero insets.
        dialog.window?.let { window ->
            val drawable = ColorDrawable(Color.TRANSPARENT)
            val insetDrawable = InsetDrawable(drawable, 0, 0, 0, 0)
            window.setBackgroundDrawable(insetDrawable)
        }

        return dialog
    }

    /**
     * Once the focused button loses focus it is disabled, so it stops reacting to clicks after
     * focus moves away.
     */
    private val focusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (hasFocus.not()) {
            view.isEnabled = false
        }
    }

    private val acceptListener = View.OnClickListener {
        model.onAcceptClicked()
    }

    private val declineListener = View.OnClickListener {
        model.onDeclineClicked()
    }

    /**
     * The model is told of the click before the preferences screen opens. If the SDK is not ready,
     * the stack trace is printed and no screen is shown.
     */
    private val preferencesListener = View.OnClickListener {
        model.onPreferencesClicked()
        try {
            Didomi.getInstance().showPreferences(activity)
        } catch (ex: DidomiNotReadyException) {
            ex.printStackTrace()
        }
    }

    /**
     * Reports a privacy policy click to the model and tells a Listener host activity that an
     * action was clicked. The dialog itself stays open.
     */
    private val closeListener = View.OnClickListener {
        model.onPrivacyPolicyClicked()
        (activity as? Listener)?.onActionClicked()
    }

    private val vendorsListener = View.OnClickListener {
        model.onVendorsClicked()
        try {
            // Passes "vendors" as the view to open, with the same not-ready handling as the
            // preferences button.
            Didomi.getInstance().showPreferences(activity, "vendors")
        } catch (ex: DidomiNotReadyException) {
            ex.printStackTrace()
        }
    }

    /**
     * Implemented by the host activity; when the activity does not implement it, both callbacks
     * are skipped silently.
     */
    interface Listener {
        fun onDismissed()
        fun onActionClicked()
    }

    companion object {
        /**
         * MAX_HEIGHT_OFFSET is multiplied by scaledDensity, so it acts as sp; the text sizes are
         * in sp as well.
         */
        private const val MAX_HEIGHT_OFFSET = 300
        private const val TEXT_MIN_SIZE = 3
        private const val TEXT_MAX_SIZE = 14
        private const val TEXT_STEP_GRANULARITY = 1 // By how much the text size can grow
    }
}

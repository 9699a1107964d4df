/*
 * Shows a dialog with a header, the model's copy text and a copy button, styled by the injected
 * theme. Injection in onAttach must run before onViewCreated reads the model. A copy tap puts
 * copyText on the clipboard, swaps the logo for the copied message, and starts a timer that swaps
 * them back two seconds later on the UI thread. onDestroyView nulls the binding and cancels the
 * timer, so no later callback touches a destroyed view.
 */
package app.consent.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.getSystemService
import androidx.fragment.app.FragmentManager
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

internal class SettingsFragment2 : BaseDialogFragment() {

    @Inject
    lateinit var model: UserInfoViewModel
    
    @Inject
    lateinit var themeProvider: ThemeProvider
    
    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a null
     * check.
     */
    private var binding: DetailsScreenBinding? = null
    /**
     * Holds the pending reset of the copied feedback and is replaced on each copy tap.
     */
    private var resetTimer: Timer? = null

    /**
     * Theme used to style the views of this dialog.
     */
    override fun getStyleConfig(): ThemeProvider = themeProvider

    override fun onAttach(context: Context) {
        // If no component is returned, nothing is injected and the first read of model or
        // themeProvider throws.
        getDidomiComponent()?.inject(this@SettingsFragment2)
        super.onAttach(context)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, 
        parent: ViewGroup?, 
        bundle: Bundle?
    ): View =
        DetailsScreenBinding.inflate(inflater, parent, false).also {
            binding = it
        }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the logo observers tied to the view lifecycle before the binding they would update
        // is released.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        binding = null
        // Stops a pending two-second reset from posting work after the view is gone.
        resetTimer?.cancel()
    }
    
    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        
        binding?.apply {
            header.bind(model.logoProvider, viewLifecycleOwner, model.sdkVersion)
            applyConfiguration()
            bindActions()
        }
    }
    
    private fun DetailsScreenBinding.applyConfiguration() {
        closeButton.apply {
            applyAccessibility(model.closeSectionModel)
            setTintColor(themeProvider.contrastColor)
        }
        
        footerText.apply {
            applyTheme(themeProvider.primaryBoldFormat)
            text = model.title
        }
        
        titleText.apply {
            applyTheme(themeProvider.secondaryAltFormat)
            text = model.copyText
        }
        
        saveButton.apply {
            applyAccessibility(model.copySectionModel)
            applyRoundedStroke(themeProvider.dimmedColor)
        }
        
        logoImage.apply {
            setTintColor(themeProvider.contrastColor)
        }
        
        descriptionText.apply {
            applyTheme(themeProvider.primaryAltFormat)
            text = model.copiedMessage
            // Starts hidden but still takes up layout space, so showing it after a copy does not
            // shift the layout.
            visibility = View.INVISIBLE
        }
    }
    
    private fun DetailsScreenBinding.bindActions() {
        closeButton.setOnClickListener { onCloseClicked(it) }
        saveButton.setOnClickListener { onCopyClicked(it) }
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun onCopyClicked(view: View) {
        copyInfoToClipboard()
    }
    
    private fun DetailsScreenBinding.animateCopiedFeedback() {
        // Reverses the copy feedback: the message goes back to INVISIBLE and the logo returns,
        // using the same 50 as the swap.
        descriptionText.fadeOutAndHide(50, View.INVISIBLE)
        logoImage.fadeInAndShow(50)
    }

    private fun copyInfoToClipboard() {
        // Let the user know that the copy actually occurred
        binding?.let {
            it.logoImage.fadeOutAndHide(50)
            it.descriptionText.apply {
                announceForAccessibility(model.copiedMessage)
                fadeInAndShow(50)
            }
        }

        // The clip label is the title and the content is copyText. If no clipboard service is
        // returned, nothing is copied, but the feedback has already shown.
        requireContext().getSystemService<ClipboardManager>()?.setPrimaryClip(
            ClipData.newPlainText(model.title, model.copyText)
        )

        // Cancelling first makes repeated taps restart the two-second window instead of stacking
        // resets: taps at 0 s and 1.5 s give a single reset at 3.5 s.
        resetTimer?.cancel()
        resetTimer = Timer().apply { schedule(object : TimerTask() {
            override fun run() = onCopiedFeedbackTimeout()
        }, 2000L) }
    }

    private fun onCopiedFeedbackTimeout() = runCopiedFeedbackOnUiThread()

    private fun runCopiedFeedbackOnUiThread() {
        // TimerTask.run is called on the Timer's own thread, so the view changes are posted to the
        // UI thread. The binding is read before posting.
        binding?.let { binding ->
            requireActivity().runOnUiThread {
                binding.animateCopiedFeedback()
            }
        }
    }

    companion object {

        fun show(fragmentManager: FragmentManager) {
            // The tag lets the fragment manager find this dialog later.
            SettingsFragment2().show(
                fragmentManager,
                "io.didomi.dialog.USER_INFO"
            )
        }
    }
}

/*
 * Shows the consent notice in a plain centred dialog, reusing the notice sheet's content,
 * injection and panel logic from ConsentBottomSheet.
 */
package app.consent.ui

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentManager

/**
 * The notice shown as a popup in the middle of the screen (notice position "popup"): the notice
 * sheet's own binding, panel and injection ([ConsentBottomSheet]) in a plain dialog.
 */
internal class ZoomDialogFragment : ConsentBottomSheet() {

    /**
     * A theme of 0 lets AppCompatDialog fall back to the dialog theme of the context.
     */
    override fun getTheme(): Int = 0

    /**
     * Replaces the sheet's dialog, so the popup is never shown as a bottom sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AppCompatDialog(requireContext(), theme)

    companion object {
        private const val DIALOG_NAME = "io.didomi.dialog.CONSENT_POPUP"

        // Uses commit, so the dialog appears asynchronously, and calling this after the host's
        // state is saved throws an exception.
        fun show(fragmentManager: FragmentManager) {
            fragmentManager.beginTransaction()
                .add(ZoomDialogFragment(), DIALOG_NAME)
                .commit()
        }
    }
}

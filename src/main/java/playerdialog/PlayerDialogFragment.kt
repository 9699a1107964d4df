/*
 * Shows an alert titled with the requested video's title and an OK button that dismisses it. The
 * input travels in the fragment's arguments, which the framework restores when it recreates the
 * fragment.
 */
package playerdialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import playback.PlayerInput

/** Pop-up about the video the player was asked to play (its title), over the TV screen. */
class PlayerDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val input = requireArguments().getSerializable(ARG_INPUT) as PlayerInput
        return AlertDialog.Builder(requireContext())
            .setTitle(input.title)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val ARG_INPUT = "player_input"

        fun newInstance(input: PlayerInput) = PlayerDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_INPUT, input) }
        }
    }
}

/*
 * Builds a basic AlertDialog titled with the video's title and a single OK button that dismisses
 * it. The PlayerInput travels in the fragment arguments, so it survives the fragment being
 * recreated.
 */
package comment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import playback.PlayerInput

/** Pop-up with the comment screen of a video (its title), over the TV screen. */
class CommentDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // requireArguments throws if no arguments were set, so build this fragment through
        // newInstance.
        @Suppress("DEPRECATION")
        val input = requireArguments().getSerializable(ARG_INPUT) as PlayerInput
        return AlertDialog.Builder(requireContext())
            .setTitle(input.title)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .create()
    }

    companion object {
        private const val ARG_INPUT = "player_input"

        fun newInstance(input: PlayerInput) = CommentDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_INPUT, input) }
        }
    }
}

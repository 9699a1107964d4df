/*
 * Builds an alert with one fixed message and an OK button that only dismisses it. The fragment
 * takes no arguments, so newInstance just calls the constructor.
 */
package recommendation

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import fr.telrobex.kids.tv.R

/** Pop-up inviting to go on watching: its button leads back to the screen. */
class RecommendationDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.tv_recommendation_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .create()

    companion object {
        fun newInstance() = RecommendationDialogFragment()
    }
}

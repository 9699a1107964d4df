/*
 * Shows a dialog that collects a rating and a comment, hands them to a submitter built by
 * FeedbackGraph, and reports back through fragment results on the parent fragment manager. The
 * companion's show() keeps duplicate or late dialogs from opening. The view listeners decide which
 * RatingFeedback goes out on send or cancel, and close() posts it and dismisses the dialog.
 */
package app.form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.feedback.FeedbackGraph
import app.feedback2.RatingFeedback
import fr.telrobex.zouzous.R

/**
 * The feedback form: a mood rating from 1 to 5 and an optional comment. Sending queues the answers
 * and posts them through the [app.feedback.FeedbackSubmitter]; the host hears the outcome as a
 * [RatingFeedback] under [RESULT_KEY].
 */
class FeedbackFormFragment : DialogFragment() {

    /**
     * This is read on each click, after show() has put the id into the arguments; requireArguments
     * throws if the fragment was created without them.
     */
    private val formId: String get() = requireArguments().getString(ARG_FORM_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.feedback_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rating = view.findViewById<RatingBar>(R.id.feedback_rating)
        val comment = view.findViewById<EditText>(R.id.feedback_comment)
        val send = view.findViewById<Button>(R.id.feedback_send)
        // Send becomes enabled only once the bar reaches at least one star; until the first
        // change, its enabled state is whatever the layout sets.
        rating.setOnRatingBarChangeListener { _, value, _ -> send.isEnabled = value >= 1f }
        send.setOnClickListener {
            // Fractions are cut off: a rating of 3.5 sends mood 3.
            val mood = rating.rating.toInt()
            val values = buildMap {
                put(FIELD_MOOD, listOf(mood.toString()))
                // The comment is trimmed, and a blank one adds no FIELD_COMMENT entry, so values
                // then holds only the mood.
                comment.text.toString().trim().takeIf { it.isNotEmpty() }?.let { put(FIELD_COMMENT, listOf(it)) }
            }
            FeedbackGraph.createSubmitter(requireContext()).submit(formId, values)
            Toast.makeText(requireContext(), R.string.feedback_thanks, Toast.LENGTH_SHORT).show()
            // A sent form reports abandonPageIndex -1, while cancel reports 0 with isSent false.
            close(RatingFeedback(rating = mood, abandonPageIndex = -1, isSent = true))
        }
        view.findViewById<Button>(R.id.feedback_cancel).setOnClickListener {
            close(RatingFeedback(rating = rating.rating.toInt(), abandonPageIndex = 0, isSent = false))
        }
    }

    private fun close(result: RatingFeedback) {
        // RESULT_KEY is both the request key that listeners register for and the bundle key
        // holding the result; the result is set before dismiss.
        parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to result))
        dismiss()
    }

    companion object {
        const val TAG = "feedback_form"
        const val RESULT_KEY = "feedback_result"
        const val FIELD_MOOD = "mood"
        const val FIELD_COMMENT = "comment"
        private const val ARG_FORM_ID = "form_id"

        /** Shows the form for [formId] unless one is already showing or the host is gone. */
        fun show(fragmentManager: FragmentManager, formId: String): Boolean {
            // Committing a dialog after the state is saved would throw, so both of these cases
            // return false instead; the tag check keeps a second form from stacking on the first.
            if (fragmentManager.isDestroyed || fragmentManager.isStateSaved) return false
            if (fragmentManager.findFragmentByTag(TAG) != null) return false
            FeedbackFormFragment().apply { arguments = bundleOf(ARG_FORM_ID to formId) }.show(fragmentManager, TAG)
            return true
        }
    }
}

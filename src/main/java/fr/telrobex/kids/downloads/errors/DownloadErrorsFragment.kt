/*
 * Shows one scrolling TextView whose text is replaced by each report the ProfileViewModel emits.
 * The fragment takes its factory through the constructor, so it has to be created by a
 * FragmentFactory that supplies it, as MainActivity's does. The view model is scoped to this
 * fragment, and the text view reference lives only between onCreateView and onDestroyView.
 */
package fr.telrobex.kids.downloads.errors

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.ProfileViewModel
import app.ui.util.observeValues

/**
 * Debug viewer of the failed downloads (Destination.DownloadErrorsViewer): one scrolling text
 * with the report that the view model builds.
 */
class DownloadErrorsFragment(
    viewModelFactory: ViewModelProvider.Factory
) : Fragment() {

    private val viewModel: ProfileViewModel by viewModels(
        { this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Non-null only while the view exists; emissions read it through a null check.
     */
    private var content: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).also {
            it.movementMethod = ScrollingMovementMethod()
            content = it
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the view's lifecycle owner, not the fragment itself, so observation is bound to
        // the view's lifetime.
        viewModel.observeStart().observeValues(viewLifecycleOwner) { content?.text = it }
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no reference to a destroyed view.
        content = null
        super.onDestroyView()
    }
}

/*
 * Shows the text of DebugInfoViewModel's Content state in a scrollable TextView. The binding
 * exists only between onCreateView and onDestroyView, and rendering starts in onResume. Loading
 * and Error leave the screen as it is.
 */
package fr.telrobex.kids.tv.debug

import databinding.FragmentTvDebugInfoBinding

import debuginfo.DebugInfoViewState

import extensions.observe

import viewmodel.DebugInfoViewModel

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import fr.telrobex.kids.tv.R

class TvDebugInfoFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.fragment_tv_debug_info) {
    /**
     * Null outside the view's lifetime, so renderTextState does nothing then.
     */
    private var binding: FragmentTvDebugInfoBinding? = null
    private val viewModel: DebugInfoViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = FragmentTvDebugInfoBinding.bind(it)
            // This has to run after the binding is assigned, because configureScrolling reads it
            // and would do nothing before.
            configureScrolling()
        }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        observe(viewModel.viewState, viewLifecycleOwner) { state -> render(state) }
    }

    private fun render(state: DebugInfoViewState) =
        when (state) {
            is DebugInfoViewState.Content -> renderTextState(state)
            // Neither state clears the text, so the last content stays visible.
            DebugInfoViewState.Loading,
            DebugInfoViewState.Error,
            -> Unit
        }

    private fun renderTextState(state: DebugInfoViewState.Content) {
        binding?.let { it.debugInfoText.text = state.info }
    }

    private fun configureScrolling() {
        // ScrollingMovementMethod lets the TextView scroll its own text when the info is taller
        // than the view.
        binding?.debugInfoText?.movementMethod = ScrollingMovementMethod()
    }
}

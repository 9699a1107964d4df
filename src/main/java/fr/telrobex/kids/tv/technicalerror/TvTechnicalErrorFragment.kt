/*
 * Shows a technical-error screen on TV. The view model's error state fills the message text and
 * the primary button. A separate animation flag spins that button. The view binding exists only
 * between onCreateView and onDestroyView, and both renderers go through the nullable binding, so
 * updates that arrive after the view is gone do nothing.
 */
package fr.telrobex.kids.tv.technicalerror

import databinding.FragmentTvTechnicalErrorBinding
import extensions.observe as observeLiveData
import extensions.setButton
import viewmodels.TvTechnicalErrorViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import fr.telrobex.kids.R
import technicalerror.TechnicalErrorState

class TvTechnicalErrorFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.fragment_tv_technical_error) {
    /**
     * Passing { this } as the owner scopes the view model to this fragment rather than its
     * activity, and the factory given to the constructor builds it.
     */
    private val viewModel by viewModels<TvTechnicalErrorViewModel>({ this }) { viewModelFactory }
    /**
     * Nullable so the view hierarchy is not kept after onDestroyView, and assigned again on each
     * onCreateView.
     */
    private var binding: FragmentTvTechnicalErrorBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = FragmentTvTechnicalErrorBinding.inflate(inflater, container, false)
        binding = view
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Observed with viewLifecycleOwner, so the subscription is tied to the current view rather
        // than to the fragment.
        viewModel.errorState().observeLiveData(viewLifecycleOwner) { render(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeErrorState()
    }

    private fun observeErrorState() {
        // The animation flag is observed once per created view and drives animateError directly.
        viewModel.errorAnimation().observeLiveData(viewLifecycleOwner, ::animateError)
    }

    private fun render(data: TechnicalErrorState) {
        binding?.run {
            tvError.text = data.message()
            primaryButton.setButton(data.buttonText())
        }
    }

    private fun animateError(isShown: Boolean) {
        binding?.run {
            // Only true starts the rotation; false leaves any running animation untouched.
            if (isShown) {
                val rotation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotation)
                primaryButton.startAnimation(rotation)
            }
        }
    }
}

/*
 * Shows the call-your-parent consent screen on TV. The view is bound from the layout that the
 * Fragment inflates, each resume starts the view model and moves focus to the call button, and a
 * click asks the view model to request a call.
 */
package fr.telrobex.kids.tv.consent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import consent.CallYourParentViewModel
import databinding.CallYourParentBinding
import fr.telrobex.kids.tv.R

internal class TvConsentCallYourParentFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : Fragment(R.layout.call_your_parent) {

    /**
     * Non-null only between onCreateView and onDestroyView; it is cleared there so the destroyed
     * view hierarchy is not kept.
     */
    private var binding: CallYourParentBinding? = null

    private val viewModel: CallYourParentViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The super call inflates R.layout.call_your_parent from the constructor; if it returns
        // null, binding stays null and the safe calls below do nothing.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            binding = CallYourParentBinding.bind(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so returning to the screen starts the view
        // model again.
        viewModel.start()
        // Focus lets the remote's select key press the button without any navigation.
        binding?.callButton?.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.callButton?.setOnClickListener {
            viewModel.requestCall()
        }
    }
}

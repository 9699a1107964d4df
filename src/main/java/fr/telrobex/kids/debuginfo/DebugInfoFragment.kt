/*
 * Shows a scrollable block of debug text from the view model and offers a button that copies it to
 * the clipboard. Each StartupState from observeFavorites goes through render. Data fills the text
 * and shows the copy button. Done and Loading only hide the button and leave any earlier text in
 * place.
 */
package fr.telrobex.kids.debuginfo

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.DebugInfoBinding
import app.ui.util.observeValues
import app.viewmodel.FavoritesViewModel
import startup.StartupState
import ui.base.BindingFragment

class DebugInfoFragment(viewModelFactory: ViewModelProvider.Factory) : BindingFragment<DebugInfoBinding>(DebugInfoBinding::inflate) {

    private val viewModel : FavoritesViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ):
        View? = super.onCreateView(inflater, container, savedInstanceState)?.apply {
            // Runs only when the superclass returned a view, after the binding has been inflated.
            setupScrolling()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so updates stop when the view is destroyed and restart with
        // a new view.
        viewModel.observeFavorites().observeValues(viewLifecycleOwner, ::render)
    }

    private fun setupScrolling() {
        binding?.information?.movementMethod = ScrollingMovementMethod()
    }

    private fun render(state: StartupState) =
        when (state) {
            is StartupState.Data -> renderContent(state)
            StartupState.Done,
            StartupState.Loading -> { binding?.copyToClipboard?.visibility = View.GONE }
        }

    private fun renderContent(state: StartupState.Data) =
        binding?.let { binding ->
            binding.copyToClipboard.setOnClickListener { copyToClipboard(state.data) }
            binding.copyToClipboard.visibility = View.VISIBLE
            binding.information.text = state.data
        }

    private fun copyToClipboard(text: String) {
        // requireNotNull throws IllegalArgumentException if no clipboard service is available.
        val clipboard = requireNotNull(ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java))
        clipboard.setPrimaryClip(ClipData.newPlainText("info", text))
    }
}

/*
 * Shows a web page inside the kids section. The fragment builds its LibraryViewModel from the
 * factory passed to its constructor. Once its view exists, it observes the library state and loads
 * the state's URL into the bound WebView; an idle state loads nothing.
 */
package fr.telrobex.kids.webview

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingFragment
import app.binding.WebViewBinding
import app.webview.WebViewState
import app.ui.util.observeValues
import app.viewmodel.LibraryViewModel

class WebViewFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingFragment<WebViewBinding>(WebViewBinding::inflate) {

    /**
     * Uses the constructor-supplied factory instead of a default one, so the host decides how the
     * view model is built.
     */
    private val viewModel by viewModels<LibraryViewModel>(factoryProducer = { viewModelFactory })

    // Returns null when the view binding is no longer available
    private fun loadUrl(state: WebViewState.Data): Unit? =
        binding?.let {
            it.webView.loadUrl(state.url)
        }

    private fun renderState(state: WebViewState): Unit? =
        when (state) {
            // An idle state yields Unit, which keeps both branches of renderState typed as Unit?.
            WebViewState.Idle -> Unit
            is WebViewState.Data -> loadUrl(state)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observes with viewLifecycleOwner rather than the fragment itself, so rendering follows
        // the view's lifecycle.
        viewModel.observeLibrary()
            .observeValues(viewLifecycleOwner, ::renderState)
    }
}

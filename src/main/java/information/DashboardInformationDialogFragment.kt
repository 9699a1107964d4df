/*
 * Shows a notice in a dialog. Once the view exists, it observes the view model's history stream
 * and renders each Notice: Data fills the title and the web view, and Hidden clears the history.
 * Closing the dialog by its button or by cancelling dismisses it and then clears the history, so
 * both ways out end the same.
 */
package information

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.DashboardInformationBinding
import app.ui.util.loadTemplate
import app.ui.util.observeValues
import app.ui.util.setThrottledClickListener
import app.viewmodel.HistoryViewModel
import dashboard.information.Notice
import fr.telrobex.zouzous.R
import ui.base.BindingDialogFragment

class DashboardInformationDialogFragment(viewModelFactory: ViewModelProvider.Factory) :
    BindingDialogFragment<DashboardInformationBinding>(DashboardInformationBinding::inflate) {


    /**
     * The view model is built by the factory passed to the constructor.
     */
    private val viewModel: HistoryViewModel by viewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCloseButton()
        // Observing with viewLifecycleOwner keeps updates tied to the dialog's view and stops them
        // when that view is destroyed.
        viewModel.observeHistory().observeValues(viewLifecycleOwner, ::renderState)
    }

    private fun setupCloseButton() {
        binding?.closeButton?.setThrottledClickListener {
            dismiss()
            viewModel.clearHistory()
        }
    }

    private fun showContent(content: Notice.Data) {
        // The binding is nullable, so nothing is shown if the view is already gone when a Data
        // state arrives.
        binding?.also { binding ->
            dialog?.setTitle(content.title)
            binding.titleTextView.text = content.title
            binding.descriptionWebview.loadTemplate(content.info, R.raw.template_html)
            dialog?.setOnCancelListener {
                dismiss()
                viewModel.clearHistory()
            }
        }
    }

    private fun renderState(state: Notice) {
        when (state) {
            is Notice.Data -> showContent(state)
            Notice.Hidden -> viewModel.clearHistory()
        }
    }

    companion object {
        val logTag: String = DashboardInformationDialogFragment::class.java.simpleName
    }
}

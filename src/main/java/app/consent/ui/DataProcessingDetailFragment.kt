/*
 * Shows a dialog with the details of one data-processing item, which is passed in through the
 * fragment arguments. show() stores the item under the "data_processing" key. onViewCreated reads
 * it back, puts it on the view model and fills the labels from that model. The binding exists only
 * from onCreateView to onDestroyView. The visibility helper is started in onResume and cancelled
 * in onPause, so it runs only while the dialog is resumed.
 */
package app.consent.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

class DataProcessingDetailFragment : BaseDialogFragment() {

    lateinit var model: DetailViewModel
    lateinit var themeProvider: ThemeProvider
    lateinit var uiProvider: UiProvider

    private val visibilityHelper = ConsentFlowController()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so the lateinit model and providers are set before
        // any later callback reads them.
        getDidomiComponent()?.inject(this)
        super.onAttach(context)
    }

    private var binding: PurposeDetailBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PurposeDetailBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the logo observers tied to this view's lifecycle before the binding is cleared.
        model.logoProvider.removeObservers(viewLifecycleOwner)
        binding = null
    }

    override fun onPause() {
        visibilityHelper.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibilityHelper.startObserving(this, uiProvider)
        // Each time the dialog resumes, it scrolls back to the top.
        binding?.scrollView?.scrollTo(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dataProcessing: DescriptiveItem? = arguments?.getParcelable("data_processing")
        // With no item in the arguments there is nothing to show, so the dialog closes at once.
        if (dataProcessing == null) {
            dismiss()
            return
        }

        model.selectedItem = dataProcessing
        binding?.apply {
            closeButton.apply {
                val closeLabel = model.getCloseLabel()
                applyAccessibilityLabel(closeLabel, closeLabel)
                setTintColor(themeProvider.contrastColor)
                setOnClickListener { onCloseClicked(it) }
            }

            headerView.bind(model.logoProvider, viewLifecycleOwner, model.getHeaderTitle())

            secondLabel.apply {
                applyTheme(themeProvider.primaryBoldFormat)
                text = model.getSelectedName()
            }

            descriptionText.apply {
                applyTheme(themeProvider.primaryAltFormat)
                text = model.getDescription3()
                // If the model returns empty text, the view is hidden so no blank gap remains.
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            subtitleText.apply {
                applyTheme(themeProvider.primaryAltFormat)
                text = model.getLegalDescription()
                visibility = if (length() > 0) View.VISIBLE else View.GONE
            }

            // Only the name and the two descriptions are shown, so the purpose, vendor, divider
            // and save sections are hidden.
            purposesGroup.visibility = View.GONE
            vendorsGroup.visibility = View.GONE
            bottomDivider.visibility = View.GONE
            saveView.visibility = View.GONE
        }
    }

    override fun getStyleConfig() = themeProvider

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {
        private const val TAG = "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL"

        /**
         * Create and show this fragment
         */
        fun show(fragmentManager: FragmentManager, dataProcessing: DescriptiveItem) {
            val dialog = DataProcessingDetailFragment()
            dialog.arguments = (
                bundleOf(
                    "data_processing" to dataProcessing
                )
            )
            dialog.show(fragmentManager, TAG)
        }
    }
}

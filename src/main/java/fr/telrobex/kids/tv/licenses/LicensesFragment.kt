/*
 * Shows license entries in a titled, padded Leanback vertical grid of four columns without
 * shadows. Setup runs in onCreate, where the grid presenter and an adapter that presents
 * LicenseItem through LicensePresenter are installed before the base class builds its view. From
 * onResume, the view model's state drives the grid: Loading leaves the current items, Content
 * replaces them, and Empty clears them. Each item update then moves focus to the fragment's view.
 * A click runs the action of the LicenseItem that was clicked.
 */
package fr.telrobex.kids.tv.licenses

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.ViewModelProvider
import extensions.observeWith
import fr.telrobex.kids.tv.R
import licenses.LicenseItem
import licenses.LicensesViewState
import presenters.LicensePresenter
import ui.itemsDiffCallback
import viewmodels.LicensesViewModel

internal class LicensesFragment(
    viewModelFactory: ViewModelProvider.Factory
) : VerticalGridSupportFragment(), OnItemViewClickedListener {

    /**
     * Stays null until setupRows runs, and setItems uses a safe call, so updates made before then
     * do nothing.
     */
    private var rowsAdapter: ArrayObjectAdapter? = null

    private val viewModel: LicensesViewModel by viewModels { viewModelFactory }

    private fun applyPadding(view: View) {
        // The dimension is truncated to whole pixels and used on all four sides.
        val padding = requireContext().resources.getDimension(R.dimen.tv_licenses_padding).toInt()
        view.setPadding(padding, padding, padding, padding)
    }

    private fun setupRows() {
        val presenter = VerticalGridPresenter(3, false).apply {
            // The column count set here applies to the grid, and shadows are turned off.
            numberOfColumns = 4
            shadowEnabled = false
        }

        gridPresenter = presenter

        // Only LicenseItem has a presenter in the selector, so items of other classes have none.
        rowsAdapter = ClassPresenterSelector()
            .apply { addClassPresenter(LicenseItem::class.java, LicensePresenter()) }
            .let(::ArrayObjectAdapter)

        adapter = rowsAdapter
    }

    private fun setItems(items: List<Any>) {
        rowsAdapter?.setItems(items, itemsDiffCallback())

        // Moving focus back to the grid after each update keeps remote navigation in it, and
        // requireView throws if no view exists.
        requireView().requestFocus()
    }

    private fun renderState(viewState: LicensesViewState) = when (viewState) {
        // Loading leaves whatever items are already shown.
        LicensesViewState.Loading -> Unit
        is LicensesViewState.Content -> setItems(viewState.items)
        // Empty clears the grid through the same diff path.
        LicensesViewState.Empty -> setItems(emptyList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The grid presenter has to be set before the base class creates its view in onCreateView.
        setupRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = super.onCreateView(inflater, container, savedInstanceState)
        ?.also { applyPadding(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = "Licences"
        onItemViewClickedListener = this
    }

    override fun onResume() {
        super.onResume()
        // Observing with the view lifecycle ties updates to the view's lifetime.
        viewModel.state.observeWith(viewLifecycleOwner) { viewState -> renderState(viewState) }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        handleItemClick(itemViewHolder, item, rowViewHolder, row)
    }

    fun handleItemClick(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?
    ) {
        // A null item, an item that is not a LicenseItem, or a null action ends the click with no
        // effect.
        val action = (item as? LicenseItem)?.action ?: return
        action.onClick.invoke()
    }
}

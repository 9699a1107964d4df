/*
 * Shows the home screen as Leanback rows, one row per slider, with each row kept inside a
 * PageWrapper that switches between loading and content views. The view model comes from the
 * injected factory and is registered as a lifecycle observer in onCreate. Its state is observed
 * from onResume: Loading shows the wrapper's loading view, and Content shows the content view and
 * replaces the rows through a diff callback. onCreate must run before onCreateView, and
 * onCreateView before any state arrives. The wrapper and row presenter are released when the view
 * is destroyed, and clicks run the clicked HomeItem's action.
 */
package fr.telrobex.kids.tv.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import content.HomeItem
import content.SliderData
import extensions.observeWith
import home.HomeContent
import home.HomeState
import rows.HomeRow
import rows.obtainRow
import ui.HomeRowsPresenter
import ui.PageWrapper
import ui.rowsDiffCallback
import viewmodels.HomeViewModel

internal class TvHomeFragment(
    viewModelFactory: ViewModelProvider.Factory
) : RowsSupportFragment(), OnItemViewClickedListener {

    private lateinit var pageWrapper: PageWrapper

    /**
     * The factory passed to the constructor builds the view model, and viewModels scopes it to
     * this fragment.
     */
    private val viewModel: HomeViewModel by viewModels { viewModelFactory }

    /**
     * The cast fails while adapter is still null, so this works only after setupAdapter has run in
     * onCreate.
     */
    private val rowsAdapter: ArrayObjectAdapter
        get() = adapter as ArrayObjectAdapter

    /**
     * A slider with a null title gets an empty title rather than none.
     */
    private fun createSliderRow(slider: SliderData): HomeRow = rowsAdapter.obtainRow {
        HomeRow(
            title = slider.title ?: "",
            items = slider.items,
            sliderType = slider.type,
        )
    }

    private fun setupAdapter() {
        adapter = ArrayObjectAdapter(HomeRowsPresenter())
    }

    /**
     * Each row takes its slider's id.
     */
    private fun buildRow(slider: SliderData): Row = createSliderRow(slider).apply {
        id = slider.id
    }

    private fun releasePageWrapper() {
        // pageWrapper is assigned only in onCreateView, and release runs from both onDestroyView
        // and onDestroy, so this check covers a fragment that never built a view.
        if (::pageWrapper.isInitialized) {
            pageWrapper.release()
        }
    }

    private fun renderHome(home: HomeContent) {
        // The wrapper switches to content before the rows are swapped in.
        pageWrapper.updateState(PageWrapper.State.Content)
        // Rows follow the slider order, and an empty slider list leaves the adapter empty.
        setRows(home.sliders.map(::buildRow))
    }

    private fun setState(state: HomeState) = when (state) {
        HomeState.Loading -> pageWrapper.updateState(PageWrapper.State.Loading)
        is HomeState.Content -> renderHome(state.content)
    }

    private fun setRows(rows: List<Row>) {
        // The diff callback lets the adapter apply changes instead of rebuilding every row.
        rowsAdapter.setItems(rows, rowsDiffCallback())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter exists before any view callback reads rowsAdapter.
        setupAdapter()
        // The view model receives this fragment's lifecycle events, not the view's.
        lifecycle.addObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The wrapper is assigned before any state is observed, because setState uses it.
        pageWrapper = PageWrapper(inflater, container)
        return pageWrapper.wrap(super.onCreateView(inflater, container, savedInstanceState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The click listener is set before the base class finishes view setup.
        onItemViewClickedListener = this
        super.onViewCreated(view, savedInstanceState)

        // Make background transparent
        this.view?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
    }

    override fun onResume() {
        super.onResume()

        // Updates are tied to the view lifecycle, so they stop when the view is destroyed.
        viewModel.state.observeWith(viewLifecycleOwner) { setState(it) }
    }

    override fun onDestroy() {
        super.onDestroy()

        releasePageWrapper()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        releasePageWrapper()
        // With a single presenter, getPresenter returns the HomeRowsPresenter whatever the item,
        // and the safe cast skips anything else.
        rowsAdapter.getPresenter(this)?.let { (it as? HomeRowsPresenter)?.release() }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row
    ) {
        handleItemClick(itemViewHolder, item, rowViewHolder, row)
    }

    /**
     * Items that are not HomeItem, or that have a null action or onClick, are ignored.
     */
    fun handleItemClick(
        itemViewHolder: Presenter.ViewHolder,
        item: Any,
        rowViewHolder: RowPresenter.ViewHolder,
        row: Row
    ) {
        (item as? HomeItem)?.action?.onClick?.invoke()
    }

    override fun setOnItemViewSelectedListener(listener: BaseOnItemViewSelectedListener<*>?) {
        super.setOnItemViewSelectedListener(listener)
    }
}

/*
 * Shows search results as a Leanback browse list: the view model's screen states become a list of
 * rows (a query row, an optional results header and one row per non-empty slider) that replaces
 * the adapter's contents. PageWrapper wraps the browse view and switches between loading and
 * content display, and it is created in onCreateView and released when the view or the fragment is
 * destroyed. A single QueryPresenter both draws the query row and saves and restores its state
 * across recreation. Item clicks run the clicked HomeItem's own action.
 */
package fr.telrobex.kids.tv.search

import rows.HomeRow
import rows.obtainRow
import extensions.observe
import extensions.observeWithTimeout
import viewmodels.SearchViewModel
import ui.HomeRowsPresenter
import ui.PageWrapper
import content.HomeItem
import fr.telrobex.kids.presentation.models.NotificationItem
import content.SliderData
import fr.telrobex.kids.presentation.features.search.SearchQuery
import fr.telrobex.kids.presentation.features.search.SearchScreenState
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider

class TvSearchFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BrowseSupportFragment() {

    private val viewModel by viewModels<SearchViewModel> { viewModelFactory }
    private lateinit var pageWrapper: PageWrapper
    /**
     * The same instance is registered as the QueryItem presenter in setupAdapter, so the state it
     * saves and restores belongs to the query row it draws.
     */
    private val stateSaver = QueryPresenter()

    /**
     * The adapter and click listener are set before any view exists, so they survive view
     * recreation within the same fragment instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupItemClickListener()
        setupAdapter()
    }

    /**
     * The also block must assign pageWrapper before let runs, because the bound reference
     * pageWrapper::wrap reads the property when let is called.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
            .also { pageWrapper = PageWrapper(inflater, container) }
            .let(pageWrapper::wrap)
    }

    /**
     * The isInitialized guard in releasePageWrapper lets this run even if onCreateView never did.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePageWrapper()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePageWrapper()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        stateSaver.save(outState)
    }

    /**
     * State rendering starts here, after onViewCreated, so pageWrapper is already set when
     * onStateChange first runs.
     */
    override fun onStart() {
        super.onStart()
        viewModel.states.observe(viewLifecycleOwner, ::onStateChange)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.setBackgroundColor(Color.TRANSPARENT)
        observeViewModel()
    }

    /**
     * A null bundle means a fresh start, so there is nothing to restore.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let(stateSaver::restore)
    }

    /**
     * The cast holds because setupAdapter always assigns an ArrayObjectAdapter.
     */
    private val rowsAdapter get() = adapter as ArrayObjectAdapter

    private fun setupAdapter() {
        val presenter = ClassPresenterSelector().apply {
            addClassPresenter(QueryItem::class.java, stateSaver)
            addClassPresenter(ListRow::class.java, HomeRowsPresenter())
            addClassPresenter(ResultsHeader::class.java, ResultsHeaderPresenter())
        }
        adapter = ArrayObjectAdapter(presenter)
    }

    private fun setupItemClickListener() {
        onItemViewClickedListener = OnItemViewClickedListener(::onItemClicked)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
    ) {
        // Clicks on the query row or results header are ignored, and a HomeItem with a null action
        // or onClick does nothing.
        if (item !is HomeItem) return
        item.action?.onClick?.invoke()
    }

    private fun createSliderRow(slider: SliderData): ListRow {
        // A null slider title becomes an empty row title.
        return rowsAdapter.obtainRow { HomeRow(title = slider.title.orEmpty(), items = slider.items, sliderType = slider.type) }
    }

    /**
     * Sliders with no items are dropped, so three sliders with one empty yield two rows.
     */
    private fun buildSliderRows(items: List<SliderData>): List<ListRow> {
        return items
            .filter { it.items.isNotEmpty() }
            .map(::createSliderRow)
    }

    /**
     * Row order is the query row, then the header, then the slider rows; the partial variant below
     * omits only the header.
     */
    private fun buildFullRows(state: SearchScreenState.Full): List<Any> {
        return listOf<Any>(createQueryRow(query = state.query)) +
                ResultsHeader(state.title, state.subtitle) +
                buildSliderRows(state.sliders)
    }

    private fun buildPartialRows(state: SearchScreenState.Partial): List<Any> {
        return listOf<Any>(createQueryRow(query = state.query)) + buildSliderRows(state.sliders)
    }

    private fun createQueryRow(query: SearchQuery): Row {
        return QueryItem(query)
    }

    private fun observeViewModel() {
        // Notifications are handed to observeWithTimeout with a timeout of 2_000, and reset events
        // put the page back into loading.
        viewModel.notifications.observeWithTimeout(viewLifecycleOwner, timeout = 2_000, ::showNotification)
        viewModel.resetEvents.observe(viewLifecycleOwner) { pageWrapper.updateState(PageWrapper.State.Loading) }
    }

    private fun onStateChange(state: SearchScreenState) {
        // Empty shows loading without clearing the adapter, so old rows remain until the next
        // Partial or Full state.
        when (state) {
            is SearchScreenState.Empty -> pageWrapper.updateState(PageWrapper.State.Loading)
            is SearchScreenState.Partial -> renderPartialState(state)
            is SearchScreenState.Full -> renderFullState(state)
        }
    }

    private fun renderPartialState(state: SearchScreenState.Partial) {
        showRows(buildPartialRows(state))
    }

    private fun renderFullState(state: SearchScreenState.Full) {
        showRows(buildFullRows(state))
    }

    private fun releasePageWrapper() {
        if (::pageWrapper.isInitialized) pageWrapper.release()
    }

    /**
     * RowDiffCallback lets setItems update only the rows that differ from the current list.
     */
    private fun showRows(rows: List<Any>) {
        pageWrapper.updateState(PageWrapper.State.Content)
        rowsAdapter.setItems(rows, RowDiffCallback.get())
    }

    /**
     * requireView throws if no view exists, and the cast expects the view root to be a ViewGroup.
     */
    private fun showNotification(notificationItem: NotificationItem) {
        (requireView() as ViewGroup).bindNotification(notificationItem)
    }

    companion object
}

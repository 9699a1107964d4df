/*
 * Renders a SearchViewModel's states as a card grid, an alphabet index and a no-results animation.
 * The card adapter is built in onCreate and outlives the views. onCreateView creates the
 * SearchViewController, onViewCreated attaches the list and index, and onResume starts observing
 * the status and notification streams. renderState sends each SearchState to a branch that shows
 * or hides the three regions.
 */
package fr.telrobex.kids.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RawRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.cards.CardAdapter
import app.cards2.createDefaultMapper
import app.downloads.ui.NotificationSnackbar
import app.navigation3.pageCount
import app.ui.createVerticalLayoutManager
import app.ui.util.Refreshable
import app.ui.util.loadDrawable
import app.ui.util.observeValues
import app.viewmodel.SearchViewModel
import app.binding.SearchBinding
import app.search3.Index
import app.search3.SearchState
import ui.model.Item
import ui.model.NotificationItem
import ui.model.Section
import ui.model.Slider
import fr.telrobex.zouzous.R
import ui.base.BindingFragment
import ui.search.SearchViewController

/**
 * The factory is captured by the viewModels delegate below, so it is used when the view model is
 * first accessed.
 */
class SearchFragment(viewModelFactory: ViewModelProvider.Factory) :
    BindingFragment<SearchBinding>(SearchBinding::inflate),
    Refreshable {

    /**
     * Assigned in onCreate, before any view exists, so the same adapter is reused when the view is
     * recreated.
     */
    private lateinit var searchProgramsAdapter: CardAdapter
    /**
     * Null between onDestroyView and the next onCreateView; every use goes through ?. so calls in
     * that gap do nothing.
     */
    private var resultsPresenter: SearchViewController? = null

    private val viewModel: SearchViewModel by
    viewModels(
      factoryProducer = {
          viewModelFactory
      })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        searchProgramsAdapter = createAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root inflated by the base class is bound again here so the controller gets its own
        // binding of the same views.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            val binding = SearchBinding.bind(it)
            initPresenter(binding)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller's listeners are released before the reference is dropped.
        resultsPresenter?.unbindListeners()
        resultsPresenter = null
    }

    override fun onResume() {
        super.onResume()
        observeViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both setup steps run before super.onViewCreated, so the list and index are wired before
        // the base class continues.
        setupRecyclerView()
        setupAlphabetIndex()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun setupRecyclerView() {
        binding?.run {
            // The adapter check keeps the layout manager and adapter from being set twice on the
            // same view; a null itemAnimator makes list updates appear without animation.
            if (programsRecyclerView.adapter == null) {
                val layoutManager = createVerticalLayoutManager(resources.getInteger(R.integer.program_list_grid_span))
                programsRecyclerView.layoutManager = layoutManager
                programsRecyclerView.adapter = searchProgramsAdapter
                programsRecyclerView.itemAnimator = null
            }
        }
    }

    private fun showAlphabetIndex(index: Index) {
        binding?.run {
            alphabetIndexView.visibility = View.VISIBLE
            alphabetIndexView.visibility = View.VISIBLE
            alphabetIndexView.setItems(index.data)
            // Touching the index runs the index's own use action.
            alphabetIndexView.setTouchListener { index.use.execute() }
        }
    }

    private fun showNoResults(text: String, @RawRes animation: Int) {
        binding?.run {
            noResultsView.visibility = View.VISIBLE
            noResultsText.visibility = View.VISIBLE
            noResultsView.setAnimation(animation)
            noResultsView.playAnimation()
            noResultsText.text = text
        }
    }

    private fun showPrograms(items: List<Slider>) {
        binding?.run {
            programsRecyclerView.visibility = View.VISIBLE

            if (programsRecyclerView.adapter == null) {
                programsRecyclerView.adapter = searchProgramsAdapter
            }

            // Flattens the sliders in order: sliders holding 3 and 2 items submit one list of 5
            // items.
            val itemsList = ArrayList<Item>()
            items.forEach { itemsList.addAll(it.items) }
            searchProgramsAdapter.submitItems(itemsList)
        }
    }

    private fun observeViewModel() {
        viewModel.results.observeValues(viewLifecycleOwner, ::showNotification)
        viewModel.observeStatus().observeValues(viewLifecycleOwner, ::renderState)
    }

    private fun hideAlphabetIndex() {
        binding?.run {
            alphabetIndexView.visibility = View.INVISIBLE
        }
    }

    private fun hideNoResults() {
        binding?.run {
            noResultsView.visibility = View.INVISIBLE
            noResultsText.visibility = View.INVISIBLE
        }
    }

    private fun hidePrograms() {
        binding?.run {
            programsRecyclerView.visibility = View.INVISIBLE
        }
    }

    /**
     * Content hides the empty view and shows the index only when state.index is non-null, as
     * decided by renderAlphabetIndex.
     */
    private fun renderResults(state: SearchState.Content) {
        stopLoader()
        hideNoResults()
        renderAlphabetIndex(state.index)
        resultsPresenter?.bind(state.query, state.filter, state.resultsInfo)
        showPrograms(state.sliders)
    }

    /**
     * Empty shows the error text and animation, hides the index and list, and binds the controller
     * with no results info.
     */
    private fun renderError(state: SearchState.Empty) {
        stopLoader()
        showNoResults(state.errorText, state.errorDrawableId)
        hideAlphabetIndex()
        hidePrograms()
        resultsPresenter?.run {
            bind(state.query, state.filter, null)
        }
    }

    private fun showNotification(item: NotificationItem) {
        // requireView and requireActivity throw if called while the fragment has no view or
        // activity.
        NotificationSnackbar(requireView()).show(item, requireActivity().pageCount)
    }

    private fun renderAlphabetIndex(index: Index?) {
        when (index) {
            null -> hideAlphabetIndex()
            else -> showAlphabetIndex(index)
        }
    }

    private fun createAdapter(): CardAdapter {
        val mapper = createDefaultMapper(resources, Section.Badge.BadgeNew)
        return CardAdapter(mapper)
    }

    /**
     * Only starts the loader; the Empty and Content branches stop it.
     */
    private fun handleBack() {
        startLoader()
    }

    private fun renderState(state: SearchState) {
        // initLoader runs before every state, then one branch either starts or stops the loader.
        initLoader()
        when (state) {
            SearchState.Initial -> handleBack()
            is SearchState.Empty -> renderError(state)
            is SearchState.Content -> renderResults(state)
        }
    }

    private fun setupAlphabetIndex() {
        binding?.run {
            // Links the index to the letter indicator and the program list.
            alphabetIndexView.attach(letterIndicator, programsRecyclerView)
            letterIndicator.background = requireContext().loadDrawable(R.drawable.alphabet_index_indicator)
        }
    }

    private fun initPresenter(binding: SearchBinding) {
        // The controller gets viewModel::search as its callback, so reading viewModel here also
        // creates the view model.
        resultsPresenter = SearchViewController(binding, viewModel::search)
    }

    override fun refresh() {
        // Called through Refreshable; does nothing while no view exists.
        resultsPresenter?.expandSearch()
    }
}

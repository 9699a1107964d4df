/*
 * Shows a downloads detail screen: a header with thumbnail, title, subtitle and two action
 * buttons, above a vertical card list built from selections. onViewCreated snapshots the header
 * constraints, prepares the RecyclerView, then subscribes to the view model's notification stream,
 * whose ScreenState drives render. A separate badge stream shows snackbars. Read restores the
 * snapshot and shows the header, Edit hides it and pins the buttons to the header edges, and Empty
 * shows the loader.
 */
package fr.telrobex.kids.downloads.program

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.base.BindingFragment
import app.cards2.createDefaultMapper
import app.cards.CardAdapter
import app.home3.MarginItemDecoration
import app.binding.DownloadsDetailBinding
import app.editing.ScreenState
import app.editing.Selection
import ui.model.ActionButton
import ui.model.Item
import ui.model.NotificationItem
import ui.model.Section
import fr.telrobex.zouzous.R
import app.image.loadImage
import image.ImageType
import app.navigation3.pageCount
import app.downloads.ui.NotificationSnackbar
import app.ui.createVerticalLayoutManager
import app.ui.enableNestedScrolling
import app.imagecolor.tint
import app.ui.util.bindButtonState
import app.ui.util.observeValues
import app.viewmodel.NotificationsViewModel

class DownloadsDetailFragment(
    viewModelFactory: ViewModelProvider.Factory
) : BindingFragment<DownloadsDetailBinding>(
    DownloadsDetailBinding::inflate
) {

    /**
     * Scoped to this fragment and built by the factory passed to the constructor.
     */
    private val viewModel: NotificationsViewModel by viewModels { viewModelFactory }
    /**
     * Null until setupAdapter runs on the first Read or Edit render; submitList does nothing while
     * it is null.
     */
    private var adapter: CardAdapter? = null
    /**
     * Header constraints as laid out at view creation; renderContent re-applies them to undo the
     * edge pinning from edit mode, so it must be set before the first render.
     */
    private lateinit var defaultConstraintSet: ConstraintSet

    private fun render(state: ScreenState) {
        // Runs for every state, before the branch.
        initLoader()
        when (state) {
            is ScreenState.Empty -> renderLoading()
            is ScreenState.Read -> renderContent(state)
            is ScreenState.Edit -> renderSelectionState(state)
        }
    }

    private fun renderSelectionState(state: ScreenState.Edit) {
        binding?.run {
            // INVISIBLE rather than GONE, so the header keeps its space and the buttons do not
            // jump.
            headerGroup.isInvisible = true
            applyButtonConstraints()
            renderDownloadButtons(state.primaryAction, state.secondaryAction, state.selections)
        }
    }

    private fun renderLoading() {
        binding?.run {
            startLoader()
            // Hidden but still laid out; renderDownloadButtons shows it again.
            downloadsFrame.isInvisible = true
        }
    }

    private fun renderContent(state: ScreenState.Read) {
        binding?.run {
            headerGroup.isVisible = true
            // Restores the snapshot from onViewCreated, removing any button pinning left by
            // applyButtonConstraints.
            defaultConstraintSet.applyTo(downloadsHeader)
            renderThumbnail(state)
            titleTextView.text = state.title
            infosTextView.text = state.subtitle.text
            infosTextView.contentDescription = state.subtitle.description
            renderDownloadButtons(state.primaryAction, state.secondaryAction, state.selections)
        }
    }

    private fun renderThumbnail(state: ScreenState.Read) = binding?.run {
        tint(colorView, state.color.orEmpty())
        // Reset before each load; the placeholder callback shows the fallback and success hides
        // it.
        fallback.isVisible = false
        loadImage(state.imageId, ImageType.HeroFullHeight) {
            onSuccess = { fallback.isVisible = false }
            onPlaceholder = { fallback.isVisible = true }
        }.load(thumbnail)
    }

    private fun renderDownloadButtons(
        primaryAction: ActionButton,
        secondaryAction: ActionButton?,
        selections: List<Selection>
    ) {
        binding?.run {
            // Every non-empty state ends here, so the loader stops and the list frame shows for
            // both Read and Edit.
            stopLoader()
            downloadsFrame.isVisible = true
            primaryDownloadButton.bindButtonState(primaryAction)
            // The secondary action may be null and is passed to bindButtonState as is.
            secondaryDownloadButton.bindButtonState(secondaryAction)
            setupAdapter()
            val items = mutableListOf<Item>()
            // Each selection adds its title item and then its items, so selections holding 2 and 3
            // items give 1+2+1+3 = 7 rows.
            selections.forEach { items.addAll(listOf(it.titleItem) + it.items) }
            submitList(items)
        }
    }

    private fun submitList(items: List<Item>) {
        adapter?.submitItems(items)
    }

    private fun applyButtonConstraints() = binding?.run {
        val constraintSet = ConstraintSet()
        constraintSet.clone(downloadsHeader)
        // Cloning keeps the header's other constraints; only the primary button's start and the
        // secondary button's end are attached to the header edges, with zero margin.
        constraintSet.connect(
            primaryDownloadButton.id,
            ConstraintSet.START,
            downloadsHeader.id,
            ConstraintSet.START,
            0
        )
        constraintSet.connect(
            secondaryDownloadButton.id,
            ConstraintSet.END,
            downloadsHeader.id,
            ConstraintSet.END,
            0
        )
        constraintSet.applyTo(downloadsHeader)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        val constraintSet = ConstraintSet()
        // If binding is null, the snapshot stays an empty ConstraintSet.
        binding?.let { constraintSet.clone(it.downloadsHeader) }
        defaultConstraintSet = constraintSet
        setupRecyclerView()
        // Subscribed after defaultConstraintSet is assigned, because renderContent reads it, and
        // bound to viewLifecycleOwner so it stops when the view is destroyed.
        viewModel.observeNotifications().observeValues(viewLifecycleOwner) { render(it) }
    }

    private fun setupRecyclerView() = binding?.run {
        videosRecyclerView.layoutManager = createVerticalLayoutManager()
        videosRecyclerView.addItemDecoration(createItemSpacing(resources))
        (videosRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        videosRecyclerView.enableNestedScrolling()
    }

    private fun createItemSpacing(resources: Resources): RecyclerView.ItemDecoration {
        val horizontal = resources.getDimensionPixelSize(R.dimen.downloads_horizontal_spacing)
        val vertical = resources.getDimensionPixelSize(R.dimen.downloads_list_vertical_spacing)
        return MarginItemDecoration(
            startMargin = horizontal,
            topMargin = vertical,
            endMargin = horizontal,
            bottomMargin = vertical
        )
    }

    private fun setupAdapter() = binding?.run {
        // The adapter is attached once, and later renders reuse it.
        if (videosRecyclerView.adapter == null) {
            val cardAdapter = createAdapter()
            adapter = cardAdapter
            videosRecyclerView.adapter = cardAdapter
        }
    }

    private fun createAdapter(): CardAdapter {
        return CardAdapter(createDefaultMapper(resources, Section.Strip.StripFramed))
    }

    private fun observeState() {
        viewModel.observeBadge().observeValues(viewLifecycleOwner) { showNotification(it) }
    }

    private fun showNotification(notificationItem: NotificationItem) {
        // The activity's pageCount is passed through to the snackbar with the item.
        NotificationSnackbar(requireView()).show(notificationItem, requireActivity().pageCount)
    }
}

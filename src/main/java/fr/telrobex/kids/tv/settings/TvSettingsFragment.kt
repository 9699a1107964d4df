/*
 * Shows settings as a Leanback browse list driven by SettingsViewModel state. onCreateView wraps
 * the browse view in an inflated layout, onViewCreated installs the rows adapter, and onResume
 * starts observing state. Each Content state replaces the rows with a profile header plus one row
 * per section and shows the first name. Item clicks run the item's action.
 */
package fr.telrobex.kids.tv.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentTvSettingsBinding
import diff.DiffCallbacks
import extensions.observeWith
import fr.telrobex.kids.R
import fr.telrobex.kids.presentation.features.settings.SettingsListItem
import fr.telrobex.kids.presentation.features.settings.SettingsState
import presenters.HeaderPresenter
import presenters.ItemIdFactory
import presenters.SettingsHeader
import viewmodel.SettingsViewModel

class TvSettingsFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BrowseSupportFragment(), OnItemViewClickedListener {

    /**
     * Created in setupPresenters; until then rowsAdapter?.setItems does nothing.
     */
    private var rowsAdapter: ArrayObjectAdapter? = null
    private val viewModel: SettingsViewModel by viewModels { viewModelFactory }
    /**
     * Non-null only between onCreateView and onDestroyView; renderContent skips rendering when it
     * is null.
     */
    private var binding: FragmentTvSettingsBinding? = null

    override fun onResume() {
        super.onResume()
        viewModel.state.observeWith(viewLifecycleOwner, ::onStateChange)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPresenters()
        onItemViewClickedListener = this
        val horizontalPadding = requireContext().resources.getDimension(R.dimen.tv_screen_horizontal_padding).toInt()
        // Only the left edge is padded; the other three sides are set to zero.
        view.setPadding(horizontalPadding, 0, 0, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        val root = FragmentTvSettingsBinding.inflate(inflater).also { binding = it }.root
        // The superclass's browse view becomes a child of the inflated root, and that root is what
        // the fragment shows.
        root.addView(rootView)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun setupPresenters() {
        // Presenters are picked by the row object's class, so an unregistered row type has no
        // presenter.
        val presenterSelector = ClassPresenterSelector().apply {
            addClassPresenter(SettingsRow::class.java, SettingsRowPresenter())
            addClassPresenter(SettingsHeader::class.java, HeaderPresenter())
        }
        rowsAdapter = ArrayObjectAdapter(presenterSelector).also {
            adapter = it
        }
    }

    private fun onStateChange(state: SettingsState) {
        when (state) {
            // Idle and Loading leave the current rows and name as they are.
            SettingsState.Idle -> Unit
            is SettingsState.Content -> renderContent(state)
            SettingsState.Loading -> Unit
        }
    }

    private fun renderContent(state: SettingsState.Content) {
        val binding = binding ?: return
        val newItems = state.sections.map { (section, items) ->
            SettingsRow(section.title, items, ArrayObjectAdapter(ItemIdFactory.create()))
        }
        // The header always comes first, so two sections give three rows; the diff callbacks let
        // the adapter notify only the rows that changed.
        rowsAdapter?.setItems(listOf(SettingsHeader("Profil")) + newItems, DiffCallbacks.create())
        binding.profileFirstNameTextView.text = state.firstName
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Row?,
    ) {
        // Any other item, including null, throws IllegalStateException.
        check(item is SettingsListItem)
        // A null action or onClick makes the click do nothing.
        item.action?.onClick?.invoke()
    }
}

/*
 * Shows a TV row list where the user picks an age from 3 to 12, with a picture of the focused age
 * beside it. While the fragment is started it observes the view model's state. Each Loaded state
 * rebuilds a header row and an ages row, focuses the state's age and shows that age's image.
 * Clicking an age passes it to the state's onSelected callback. Focus changes pre-select the age
 * and swap the image, but that listener is attached only 200 ms after the state is shown.
 */
package fr.telrobex.kids.tv.selreza

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Row
import androidx.lifecycle.ViewModelProvider
import databinding.FragmentAgeChooserBinding
import diff.DiffCallbacks
import extensions.observe
import fr.telrobex.kids.presentation.features.selreza.AgeEditorState
import preselect.PreSelectAge
import rows.AgesRow
import rows.AgesRowCallback
import rows.HeaderPresenter
import rows.HeaderRow
import rows.ageImages
import viewmodel.AgeChooserViewModel

class TvSelreZaFragment(
    viewModelFactory: ViewModelProvider.Factory
) : RowsSupportFragment() {

    private val viewModel: AgeChooserViewModel by viewModels { viewModelFactory }

    /**
     * Ten ages, 3 through 12 inclusive; each one needs an entry in ageImages or setAgeImage
     * throws.
     */
    private val ages: List<Int> = (3..12).toList()
    /**
     * Replaced by the Loaded state's callback in showState and reset in onStop, so clicks before
     * the first state or after stopping do nothing.
     */
    private var onAgeSelected: (Int) -> Unit = EmptyAgeCallback
    private val ageImages: Map<Int, Int> = ageImages()

    private var rowsAdapter: ArrayObjectAdapter? = null
    private lateinit var agesRow: AgesRow
    private lateinit var headerRow: HeaderRow

    private var binding: FragmentAgeChooserBinding? = null

    private fun setupItemClickListener() {
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, _ ->
            if (item is Int) {
                onAgeSelected(item)
            }
        }
    }

    private fun setupItemSelectedListener(preSelectAge: PreSelectAge) {
        onItemViewSelectedListener = OnItemViewSelectedListener { _, item, _, _ ->
            if (item is Int) {
                preSelectAge.onPreSelect(item)
                setAgeImage(item)
            }
        }
    }

    private fun setupRowsAdapter() {
        val presenterSelector = ClassPresenterSelector()

        val ageCardViewPresenter = ListRowPresenter().apply {
            shadowEnabled = false
            selectEffectEnabled = false
        }

        presenterSelector.addClassPresenter(AgesRow::class.java, ageCardViewPresenter)
        presenterSelector.addClassPresenter(HeaderRow::class.java, HeaderPresenter())

        rowsAdapter = ArrayObjectAdapter(presenterSelector)
        adapter = rowsAdapter
    }

    /**
     * The header is placed first and the ages row second, so the ages row ends up at index 1 in
     * the adapter.
     */
    private fun updateRows(state: AgeEditorState.Loaded) {
        headerRow = HeaderRow(state.title, state.subtitle)
        agesRow = AgesRow("", ages, AgesRowCallback())
        rowsAdapter?.setItems(listOf<Row>(headerRow, agesRow), DiffCallbacks.create())
    }

    private fun showState(state: AgeEditorState.Loaded) {
        onAgeSelected = state.callbacks.onSelected
        // A fresh adapter is made for every Loaded state, so setItems diffs against an empty list
        // and all rows are rebuilt.
        setupRowsAdapter()
        updateRows(state)
        selectAge(state.age)
        // The selection listener is not attached yet when selectAge runs above. So the initial
        // focus move, and any focus change in the next 200 ms, never reaches preSelectAge.
        verticalGridView.postDelayed(
            {
                setupItemSelectedListener(state.preSelectAge)
            },
            200L
        )
    }

    private fun selectAgeInRow(age: Int) {
        // The outer position picks the ages row, and the nested task then moves focus within that
        // row to the age's item.
        rowsAdapter?.indexOf(agesRow)?.let { rowPosition ->
            val itemPosition = agesRow.positionOf(age)
            setSelectedPosition(rowPosition, true, ListRowPresenter.SelectItemViewHolderTask(itemPosition))
        }
    }

    private fun selectAge(age: Int) {
        selectAgeInRow(age)
        setAgeImage(age)
    }

    private fun setAgeImage(age: Int) {
        // checkNotNull throws IllegalStateException for an age with no image, such as 2 or 13. A
        // null binding, before the view exists or after it is destroyed, skips the call.
        binding?.ageImage?.setImageResource(checkNotNull(ageImages[age]))
    }

    private fun onStateChange(state: AgeEditorState) {
        when (state) {
            is AgeEditorState.Loaded -> {
                showState(state)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupItemClickListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val gifFragmentView = super.onCreateView(inflater, container, savedInstanceState)

        // The inflated root must be a ViewGroup, because the leanback rows view is added into it.
        // The image and the rows therefore share one layout.
        binding = FragmentAgeChooserBinding.inflate(inflater, container, false)
        binding?.root?.addView(gifFragmentView)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that later image updates become no-ops instead of touching a destroyed view.
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeObservers in onStop, so a stop and restart does not register a second
        // observer.
        viewModel.state.observe(viewLifecycleOwner, this::onStateChange)
    }

    override fun onStop() {
        super.onStop()
        viewModel.state.removeObservers(viewLifecycleOwner)
        onAgeSelected = DefaultAgeCallback
    }

    private object EmptyAgeCallback : (Int) -> Unit {
        override fun invoke(age: Int) {
            // Do nothing
        }
    }

    private object DefaultAgeCallback : (Int) -> Unit {
        override fun invoke(age: Int) {
            // Do Nothing
        }
    }
}

/*
 * Bottom sheet that lists download actions taken from the player view model's edition state.
 * onViewCreated builds the adapter, then subscribes to observeStart(). An Edit state stores its
 * cancel action and pushes its actions into the adapter, while Idle changes nothing. Clicking any
 * button only dismisses the sheet. Cancelling the sheet first runs the stored cancel action.
 */
package app.downloads.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.binding.ActionsBinding
import app.ui.createVerticalLayoutManager
import app.ui.util.observeValues
import app.viewmodel.PlayerViewModel2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.downloads.edition.EditionState
import fr.telrobex.zouzous.R

class DownloadEditionDialogFragment(viewModelFactory: ViewModelProvider.Factory) :
    BottomSheetDialogFragment() {

    companion object {
        private val CLASS_NAME = DownloadEditionDialogFragment::class.java.simpleName
        val tag: String
            get() = CLASS_NAME
    }

    /**
     * The view model is scoped to this fragment and built by the factory passed to the
     * constructor.
     */
    private val viewModel: PlayerViewModel2 by viewModels { viewModelFactory }
    private lateinit var adapter: DownloadActionAdapter
    private var binding: ActionsBinding? = null
    /**
     * Stays a no-op until an Edit state arrives, so cancelling before then only closes the sheet.
     */
    private var onDismissAction: () -> Unit = {}

    private fun onStateChange(state: EditionState) {
        when (state) {
            is EditionState.Idle -> Unit
            is EditionState.Edit -> handleSuccessState(state)
        }
    }

    private fun handleSuccessState(state: EditionState.Edit) {
        // Keeps the state's cancel action so that onCancel can run it later.
        onDismissAction = state.cancel.execute
        adapter.setItems(state.actions)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(
            R.layout.fragment_download_edition_bottom_sheet,
            container,
            false
        )
            ?.also { binding = ActionsBinding.bind(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment does not hold views after they are destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Observation starts after setupRecyclerView, because onStateChange uses the lateinit
        // adapter, and a state delivered earlier would throw.
        viewModel
            .observeStart()
            .observeValues(viewLifecycleOwner) {
                onStateChange(it)
            }
    }

    private fun setupRecyclerView() {
        adapter = DownloadActionAdapter()
        // Calling dismiss() does not trigger onCancel, so a button click does not run
        // onDismissAction.
        adapter.listener = object : DownloadActionAdapter.ActionListener {
            override fun onActionClick() {
                dismiss()
            }
        }

        binding?.apply {
            actionsRecyclerView.layoutManager = createVerticalLayoutManager()
            actionsRecyclerView.adapter = adapter
        }
    }

    /**
     * Reached when the sheet is cancelled, for example by back press or an outside tap. It runs
     * the last stored cancel action before closing.
     */
    override fun onCancel(dialog: DialogInterface) {
        onDismissAction()
        dismiss()
        super.onCancel(dialog)
    }
}

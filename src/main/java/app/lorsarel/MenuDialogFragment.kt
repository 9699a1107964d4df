/*
 * Shows a participation menu, built with Compose, inside a dialog for one campaign whose id
 * travels in the fragment arguments. `create` stores the id, and `campaignId` reads it lazily when
 * `onStart` starts observing the view model's channel for that id. Each non-null value is written
 * to `uiState`, and the composed menu redraws from it. A null value closes the dialog. The menu's
 * own dismiss callback and the back key both notify `dismissListener`.
 */
package app.lorsarel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.participation.ParticipationMenuUiModel
import app.ui.util.observeValues
import app.viewmodel.ChannelViewModel
import androidx.compose.ui.graphics.Color
import fr.telrobex.zouzous.R
import ui.theme2.OkooThemeDefault
import lorsarel.compose.ParticipationMenu

class MenuDialogFragment(
    private val viewModelFactory: ViewModelProvider.Factory,
) : DialogFragment() {

    fun interface DismissListener {
        fun onDismiss()
    }

    /**
     * Set by the host; it is called from the menu's dismiss callback and from the back key, and
     * nothing is notified while it is null.
     */
    var dismissListener: DismissListener? = null

    private val viewModel: ChannelViewModel by viewModels { viewModelFactory }

    /**
     * Stays null until the channel first yields a value, so the dialog draws nothing before that.
     */
    private val uiState = mutableStateOf<ParticipationMenuUiModel?>(null)

    /**
     * Lazy, so the arguments set by `create` are read on first use in `onStart`;
     * `requireArguments` throws if no arguments were supplied.
     */
    private val campaignId by lazy { requireArguments().getLong(ARG_CAMPAIGN_ID) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Ties the composition to the view tree's lifecycle, so it is disposed when that lifecycle
        // is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {

            OkooThemeDefault(
                backgroundColor = Color.Transparent,
            ) {

                // Reading `.value` inside composition subscribes to the state, so a write from the
                // `onStart` observer triggers recomposition; this local shadows the field.
                val uiState = uiState.value
                if (uiState != null) {
                    // Its dismiss callback notifies the listener first, then closes the dialog.
                    ParticipationMenu(
                        context = requireContext(),
                        interactions = uiState.interactions,
                        backgroundColor = uiState.backgroundColor,
                        iconColor = uiState.textColor,
                        onDismiss = {
                            dismissListener?.onDismiss()
                            dismiss()
                        },
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Observation is bound to `viewLifecycleOwner`, so updates reach `uiState` only while the
        // fragment's view lifecycle allows it.
        viewModel.observeChannel(campaignId).observeValues(
            viewLifecycleOwner,
        ) { value ->
            if (value != null) {
                uiState.value = value
            } else {
                // A missing channel value closes the dialog instead of leaving an empty one open.
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        object : Dialog(requireActivity(), R.style.CustomDialog) {
            // With `isCancelable` true, the base call cancels the dialog; the listener is notified
            // afterwards.
            override fun onBackPressed() {
                super.onBackPressed()
                dismissListener?.onDismiss()
            }
        }

    companion object {

        private const val ARG_CAMPAIGN_ID = "ARG_CAMPAIGN_ID"

        /**
         * Builds the fragment and stores `id` in its arguments bundle under `ARG_CAMPAIGN_ID`.
         */
        fun create(
            viewModelFactory: ViewModelProvider.Factory,
            id: Long,
        ) = MenuDialogFragment(viewModelFactory).apply {
            arguments = Bundle().apply { putLong(ARG_CAMPAIGN_ID, id) }
        }
    }
}

/*
 * Shows audio interaction details in a Compose dialog fed by a filter view model. The dialog style
 * is set in onCreate, the ComposeView is built in onCreateView, and observation starts in
 * onViewCreated. Each observed value is written into a snapshot state that the composition reads.
 */
package audiodialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.util.observeValues
import app.viewmodel.FilterViewModel
import audio.interaction.AudioInteractionState
import fr.telrobex.zouzous.R
import ui.theme2.OkooTheme
import ui.theme2.OkooThemeDefault

class AudioInteractionDialogFragment constructor(
  viewModelFactory: ViewModelProvider.Factory,
) : DialogFragment() {
  private val viewModel: FilterViewModel by viewModels { viewModelFactory }
  private lateinit var audioInteractionState: AudioInteractionState
  /**
   * Starts as null, so nothing is drawn until the first value arrives.
   */
  private val latestInteractionState = mutableStateOf<AudioInteractionState?>(null)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Drops the dialog title bar; this call has to come before the dialog is created, which is why
    // it sits in onCreate.
    setStyle(
      STYLE_NO_TITLE,
      R.style.WrapContentDialog
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return ComposeView(requireContext()).apply {
      // Ties disposal of the composition to the fragment's view lifecycle rather than to the
      // window.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        OkooThemeDefault(
          backgroundColor = OkooTheme.colors.background
        ) {
          // Nothing is shown until the view model has delivered a state
          val interactionState = latestInteractionState.value
          if (interactionState != null) {
            // Reading the snapshot state here recomposes the dialog whenever a new value arrives.
            AudioInteractionDialog(interactionState, fragment = this@AudioInteractionDialogFragment)
          }
        }
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Scoped to viewLifecycleOwner, so the observation follows the view that displays the state.
    viewModel.observeItems().observeValues(viewLifecycleOwner) {
      audioInteractionState = it
      latestInteractionState.value = it
    }
  }

  companion object {
    /**
     * Holds the class's simple name, for callers that show or look up this dialog by tag.
     */
    val tag: String
      get() = TAG

    private val TAG: String = AudioInteractionDialogFragment::class.java.simpleName
  }
}

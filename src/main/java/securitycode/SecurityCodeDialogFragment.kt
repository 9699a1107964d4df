/*
 * Runs a three-digit security code entry dialog driven by an InputViewModel. Each keypad tap sends
 * the button's label to the view model. Every emitted InputState is passed to renderState, which
 * updates the title, password text, error display, close button and digit slots, then closes the
 * dialog once three digits are entered without an error. The close button and a cancel both run
 * the action's execute lambda held in onDismissAction before dismissing. onViewCreated binds the
 * keypad before it starts observing state.
 */
package securitycode

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import ui.base.BindingDialogFragment
import app.binding.SecurityCodeBinding
import fr.telrobex.zouzous.R
import ui.model.ActionButton
import app.ui.util.observeValues
import app.ui.util.resolveColor
import app.ui.util.setThrottledClickListener
import app.viewmodel.InputViewModel
import input.InputState

class SecurityCodeDialogFragment(
    viewModelFactory: ViewModelProvider.Factory,
) : BindingDialogFragment<SecurityCodeBinding>(SecurityCodeBinding::inflate) {

    companion object {
        val TAG: String = SecurityCodeDialogFragment::class.java.simpleName
    }

    /**
     * Created lazily from the factory given to the constructor and scoped to this fragment.
     */
    private val viewModel: InputViewModel by viewModels { viewModelFactory }

    /**
     * Replaced on every render with the current action's execute lambda. It defaults to a no-op,
     * so a cancel before any action arrives does nothing extra.
     */
    private var onDismissAction: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setThrottledClickListener {
            // Consume touch events on the background.
        }

        bindKeypadClicks()
        viewModel.observeState()
            .observeValues(viewLifecycleOwner, ::renderState)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel runs the same action as the close button, so both exit paths behave alike.
        onDismissAction.invoke()
        dismiss()
    }

    /**
     * Closes the dialog if the code has been entered, and it is valid.
     */
    private fun dismissIfComplete(state: InputState) {
        // Three matches the number of digit views. For example, digits [1, 4, 2] with no error
        // closes the dialog, while [1, 4], or any error, keeps it open.
        if (state.digits.size == 3 && !state.hasError) {
            dismiss()
        }
    }


    private fun renderState(state: InputState) =
        binding?.let { contentView ->
            contentView.title.text = state.title
            contentView.password.text = state.password

            if (state.hasError) {
                showError()
            } else {
                hideError()
            }

            // close button
            updateCloseButton(contentView, state.action)

            bindCodeDigits(state.digits)
            dismissIfComplete(state)
        }

    private fun updateCloseButton(contentView: SecurityCodeBinding, action: ActionButton?) {
        // With no action, the close button is hidden and back presses or outside touches cannot
        // cancel the dialog.
        isCancelable = action != null
        contentView.closeButton.isVisible = action != null

        onDismissAction = action?.execute ?: {}
        // The listener reads onDismissAction when clicked, so the action from the latest render is
        // the one that runs.
        contentView.closeButton.setThrottledClickListener {
            onDismissAction.invoke()
            dismiss()
        }
    }

    private fun bindCodeDigits(digits: List<Int>) =
        binding?.let {
            it.digitViews().forEachIndexed { index, digitTextView ->
                bindDigit(digits, index, digitTextView)
            }
        }

    // region View Configuration :: Keypad
    private fun SecurityCodeBinding.keypadButtons(): List<AppCompatButton> =
        valueButtons.let {
            listOf(
                it.one,
                it.two,
                it.three,
                it.four,
                it.five,
                it.six
            )
        }

    // View utilities
    private fun SecurityCodeBinding.digitViews(): List<TextView> = listOf(
        results.resultOne,
        results.resultTwo,
        results.resultThree
    )

    // Render
    private fun bindDigit(
        digits: List<Int>,
        index: Int,
        digitTextView: TextView
    ): Result<Int> =
        runCatching {
            // An index past the end throws, and runCatching routes it to onFailure. For example,
            // with digits [7], slot 0 shows "7" in black, and slots 1 and 2 show "-".
            digits[index]
        }.onFailure {
            digitTextView.setTextColor(requireContext().resolveColor(R.color.bali_hai))
            digitTextView.text = "-"
        }.onSuccess {
            digitTextView.setTextColor(requireContext().resolveColor(R.color.black))
            digitTextView.text = it.toString()
        }

    private fun bindKeypadClicks() =
        binding?.let {
            it.keypadButtons().forEach { button ->
                button.setThrottledClickListener {
                    // The submitted value is the button's displayed text, so the label must be the
                    // digit itself.
                    viewModel.submitValue(button.text.toString())
                }
            }
        }

    // Error
    private fun hideError() =
        binding?.let {
            // INVISIBLE keeps the layout space, so the digits do not shift when the error appears.
            it.errorMessage.visibility = View.INVISIBLE
        }

    private fun showError() =
        binding?.let {
            // The shake restarts on every render whose state has an error, not only when the error
            // first appears.
            val shakeAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.vibrate_anim)
            it.results.root.startAnimation(shakeAnim)
            it.errorMessage.visibility = View.VISIBLE
        }
    // endregion
}

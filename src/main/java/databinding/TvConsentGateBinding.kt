/*
 * Collects the consent gate's message and result views from a view that is already inflated, one
 * findViewById each, for the gate screen to update.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/tv_consent_gate.xml (its digit pad: TvConsentKeyboardBinding). */
class TvConsentGateBinding private constructor(
    private val rootView: View,
    val messageText: TextView,
    val resultText: TextView,
    val resultErrorView: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The XML ids are snake_case while the fields are camelCase, so renaming either side must
         * keep this mapping.
         */
        fun bind(view: View): TvConsentGateBinding = TvConsentGateBinding(
            view,
            view.findViewById(R.id.message_text),
            view.findViewById(R.id.result_text),
            view.findViewById(R.id.result_error_view),
        )
    }
}

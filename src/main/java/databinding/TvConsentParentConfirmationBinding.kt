/*
 * Binds the parent confirmation's confirm, or and decline buttons from a view that is already
 * inflated.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/tv_consent_parent_confirmation.xml. */
class TvConsentParentConfirmationBinding private constructor(
    private val rootView: View,
    val confirmButton: View,
    val orButton: View,
    val declineButton: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * All three are plain Views, so only the argument order ties each field to its id;
         * swapping confirm and decline would still compile.
         */
        fun bind(view: View): TvConsentParentConfirmationBinding = TvConsentParentConfirmationBinding(
            view,
            view.findViewById(R.id.confirm_button),
            view.findViewById(R.id.or_button),
            view.findViewById(R.id.decline_button),
        )
    }
}

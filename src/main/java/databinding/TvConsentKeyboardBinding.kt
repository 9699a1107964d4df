/*
 * Gives the consent digit pad's eleven keys, ten digits and a back key, as fields found once by id
 * under the view passed to bind.
 */
package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/tv_consent_keyboard.xml, the digit pad (bound from the view that includes it). */
class TvConsentKeyboardBinding private constructor(
    private val rootView: View,
    val padKey0: View,
    val padKey1: View,
    val padKey2: View,
    val padKey3: View,
    val padKey4: View,
    val padKey5: View,
    val padKey6: View,
    val padKey7: View,
    val padKey8: View,
    val padKey9: View,
    val padBack: View,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Order matters: the positional arguments map padKey0 to tv_consent_button_zero through
         * padKey9 to tv_consent_button_nine, then padBack. Every key is a plain View, so a
         * misplaced id still compiles and the pad enters the wrong digit; for example, swapping
         * the two and three lines makes padKey2 the three key.
         */
        fun bind(view: View): TvConsentKeyboardBinding = TvConsentKeyboardBinding(
            view,
            view.findViewById(R.id.tv_consent_button_zero),
            view.findViewById(R.id.tv_consent_button_one),
            view.findViewById(R.id.tv_consent_button_two),
            view.findViewById(R.id.tv_consent_button_three),
            view.findViewById(R.id.tv_consent_button_four),
            view.findViewById(R.id.tv_consent_button_five),
            view.findViewById(R.id.tv_consent_button_six),
            view.findViewById(R.id.tv_consent_button_seven),
            view.findViewById(R.id.tv_consent_button_eight),
            view.findViewById(R.id.tv_consent_button_nine),
            view.findViewById(R.id.tv_consent_button_back),
        )
    }
}

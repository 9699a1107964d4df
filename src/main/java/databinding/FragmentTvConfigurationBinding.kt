/*
 * Gathers the TV configuration screen's title, buttons, toggles and switch from a view that is
 * already inflated, so the fragment reads typed fields instead of looking up ids itself.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/fragment_tv_configuration.xml. */
class FragmentTvConfigurationBinding private constructor(
    private val rootView: View,
    val titleText: TextView,
    val firstActionButton: Button,
    val firstToggle: CompoundButton,
    val secondToggle: CompoundButton,
    val secondActionButton: Button,
    val configurationSwitch: Switch,
    val killAppButton: Button,
    val thirdActionButton: Button,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The arguments are positional and must follow the constructor's order; several share a
         * type (four Buttons, and the Switch is a CompoundButton like the two toggles), so a
         * swapped id would still compile and wire the wrong widget to the wrong field.
         */
        fun bind(view: View): FragmentTvConfigurationBinding = FragmentTvConfigurationBinding(
            view,
            view.findViewById(R.id.titleText),
            view.findViewById(R.id.firstActionButton),
            view.findViewById(R.id.firstToggle),
            view.findViewById(R.id.secondToggle),
            view.findViewById(R.id.secondActionButton),
            view.findViewById(R.id.configurationSwitch),
            view.findViewById(R.id.killAppButton),
            view.findViewById(R.id.thirdActionButton),
        )
    }
}

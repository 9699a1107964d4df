/*
 * Inflates the TV settings layout without attaching it, keeping its LinearLayout root and the
 * profile first-name text view.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import fr.telrobex.kids.tv.R

/** View binding of res/layout/fragment_tv_settings.xml. */
class FragmentTvSettingsBinding private constructor(
    private val rootView: LinearLayout,
    val profileFirstNameTextView: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FragmentTvSettingsBinding {
            // No parent is passed, so the layout parameters on the root in the XML are not
            // applied; the caller must add the root to a parent itself.
            val root = inflater.inflate(R.layout.fragment_tv_settings, null, false) as LinearLayout
            return FragmentTvSettingsBinding(root, root.findViewById(R.id.profileFirstNameTextView))
        }
    }
}

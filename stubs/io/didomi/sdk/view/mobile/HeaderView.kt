// Stand-in for the Didomi SDK's screen header io.didomi.sdk.view.mobile.HeaderView: not served by
// the registry. It shows the configured logo (drawable or downloaded picture, through the project's
// LogoProvider) and, when there is no logo, the screen's title.
package io.didomi.sdk.view.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.consent.ui.LogoProvider

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val logo = ImageView(context)
    private val title = TextView(context)

    init {
        orientation = VERTICAL
        addView(logo, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the logo when the configuration has one, else [titleText]. */
    fun bind(logoProvider: LogoProvider, lifecycleOwner: LifecycleOwner, titleText: String) {
        title.text = titleText
        logoProvider.updateLogo(
            lifecycleOwner,
            onBitmap = { showLogo(true); logo.setImageBitmap(it) },
            onResource = { showLogo(true); logo.setImageResource(it) },
            onNoLogo = { showLogo(false) },
        )
    }

    private fun showLogo(shown: Boolean) {
        logo.visibility = if (shown) View.VISIBLE else View.GONE
        title.visibility = if (shown) View.GONE else View.VISIBLE
    }
}

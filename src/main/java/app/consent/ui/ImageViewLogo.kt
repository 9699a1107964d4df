/*
 * Lets the logo provider fill the image from a bitmap or resource, or hide it when there is no
 * logo.
 */
package app.consent.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner

fun ImageView.bindLogo(lifecycleOwner: LifecycleOwner, logoProvider: LogoProvider) {
    logoProvider.updateLogo(
        lifecycleOwner,
        onBitmap = { setImageBitmap(it) },
        onResource = { setImageResource(it) },
        onNoLogo = { visibility = View.GONE },
    )
}

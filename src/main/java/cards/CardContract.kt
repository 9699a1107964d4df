/*
 * Describes a card that inflates its layout by id and supplies optional image request options.
 */
package cards

import android.view.View
import android.view.ViewGroup
import app.image.ImageRequestBuilder

interface CardContract {
    val layoutId: Int

    fun createView(parent: ViewGroup): View = parent.inflateLayout(layoutId)

    fun getImageOptions(): ImageRequestBuilder?
}

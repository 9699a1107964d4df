/*
 * Builds an item decoration from two dimension resources. The horizontal margin goes to both start
 * and end, and the vertical margin to both top and bottom, all in pixels.
 */
package app.home3

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import fr.telrobex.zouzous.R

internal fun createMarginDecoration(resources: Resources): RecyclerView.ItemDecoration  =
    resources.getDimensionPixelSize(R.dimen.slider_vertical__horizontal_item_margin).let { horizontalMargin ->
        resources.getDimensionPixelSize(R.dimen.slider_vertical__vertical_item_margin).let { verticalMargin ->
            MarginItemDecoration(
                horizontalMargin,
                verticalMargin,
                horizontalMargin,
                verticalMargin,
            )
        }
    }

/*
 * Inflates card layouts without attaching them to the parent, or fills a wrapper's ViewStub with
 * an inner layout. It also decorates the overlay wrapper with an icon and an overlay alpha, and
 * copies Margins onto layout params that support margins.
 */
package cards

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import androidx.annotation.LayoutRes
import fr.telrobex.zouzous.R

/**
 * Passing false for attachToRoot returns the inflated view itself, unattached, while its layout
 * params are still generated by this parent.
 */
fun ViewGroup.inflateLayout(@LayoutRes resource: Int): View =
    LayoutInflater.from(context).inflate(resource, this, false)

fun inflateWithStub(
    parent: ViewGroup,
    wrapperLayoutResId: Int,
    layoutResId: Int
) = parent.inflateLayout(wrapperLayoutResId).apply {
    // Setting layoutResource must come before inflate(), which swaps the stub for the inner
    // layout.
    findViewById<ViewStub>(R.id.viewStub).apply {
        layoutResource = layoutResId
        inflate()
    }
}

fun inflateOverlayCard(
    parent: ViewGroup,
    toWrap: Int,
    icon: Int,
    alpha: Float
) = inflateWithStub(parent, R.layout.card_video_selection_wrapper, toWrap).apply {
    findViewById<ImageView>(R.id.leftDrawable).setImageResource(icon)
    findViewById<View>(R.id.alphaOverlay).alpha = alpha
}

/**
 * Returns null and changes nothing when the params carry no margins.
 */
fun ViewGroup.LayoutParams.applyMarginsIfPossible(margins: Margins): Unit? =
    (this as? ViewGroup.MarginLayoutParams)?.let { applyMargins(it, margins) }

private fun applyMargins(params: ViewGroup.MarginLayoutParams, margins: Margins) {
    params.apply {
        setMarginStart(margins.start)
        topMargin = margins.top
        setMarginEnd(margins.end)
        bottomMargin = margins.bottom
    }
}

package cards

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import fr.telrobex.zouzous.R

// Inflates the given layout inside a wrapper that centers it.
fun inflateCenterWrapped(group: ViewGroup, layoutId: Int): View = group.inflateWrapper(layoutId)

/**
 * Every centered card shares the item_center_wrapper layout; only the inner layout changes.
 */
private fun ViewGroup.inflateWrapper(@LayoutRes id: Int): View =
    inflateWithStub(this, R.layout.item_center_wrapper, id)

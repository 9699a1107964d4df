/*
 * Holds a provider and the path it last built for the view. The path is null until a provider is
 * set and the size is positive in both directions; a 0×120 view, for example, keeps it null.
 * setProvider builds the path at the view's current size and invalidates the view, and owners call
 * update again on each size change.
 */
package fr.telrobex.kids.ui.layout

import android.graphics.Path
import android.view.View
import app.shape.PathProvider

/** The outline of a path provider at its view's size: the clip the shaped card views share. */
internal class ShapeClip(private val view: View) {
    private var pathProvider: PathProvider? = null
    var path: Path? = null
        private set

    fun setProvider(provider: PathProvider) {
        pathProvider = provider
        update(view.width, view.height)
        view.invalidate()
    }

    fun update(w: Int, h: Int) {
        path = pathProvider?.takeIf { w > 0 && h > 0 }?.createPath(view.context, w, h)
    }
}

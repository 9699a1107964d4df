/*
 * Builds a Path for a given width and height; the Context allows resource lookups.
 */
package app.shape

import android.content.Context
import android.graphics.Path

interface PathProvider {
    fun createPath(context: Context, width: Int, height: Int): Path
}

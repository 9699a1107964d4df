/*
 * Gives implementers a default path: a rounded rectangle filling the whole width and height. Its
 * corner radius comes from the dimension resource they name, is read as whole pixels, and is used
 * for both x and y.
 */
package app.shape

import android.content.Context
import android.graphics.Path
import android.graphics.RectF
import androidx.annotation.DimenRes

interface ShapeProvider : PathProvider {
    @get:DimenRes
    val cornerRadius: Int

    override fun createPath(context: Context, width: Int, height: Int): Path {
        val corners = context.resources.getDimensionPixelSize(cornerRadius).toFloat()
        return Path().apply {
            addRoundRect(
                RectF(0f, 0f, width.toFloat(), height.toFloat()),
                corners,
                corners,
                Path.Direction.CW
            )
        }
    }
}

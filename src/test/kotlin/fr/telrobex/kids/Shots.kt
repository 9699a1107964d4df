/*
 * Renders a laid-out view into an ARGB bitmap, writes it as a PNG, and dumps a view hierarchy as
 * indented text, one view per line.
 */
package fr.telrobex.kids

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File

/** Helpers of the start commands: a PNG of the window and its view tree with texts. */
object Shots {
    fun render(view: View): Bitmap {
        // The view must already have a non-zero size, or createBitmap throws.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        return bmp
    }

    fun save(bmp: Bitmap, file: File): File {
        file.parentFile.mkdirs()
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun tree(v: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        // An id without a resource entry is printed with no name rather than failing the dump.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        out.append("  ".repeat(depth)).append(v.javaClass.name)
        if (id != null) out.append(" #").append(id)
        // Bounds are relative to the parent, printed like [0,48 320x40].
        out.append(" [").append(v.left).append(',').append(v.top).append(' ').append(v.width).append('x').append(v.height).append(']')
        if (v is TextView) out.append(" text=\"").append(v.text).append('"')
        out.append('\n')
        if (v is ViewGroup) for (i in 0 until v.childCount) tree(v.getChildAt(i), depth + 1, out)
        return out.toString()
    }
}

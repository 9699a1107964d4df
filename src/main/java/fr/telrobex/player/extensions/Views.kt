/*
 * Adds small stateless extensions to View and ViewGroup for layout, resources, visibility and user
 * messages. The layout-param helpers change the existing params object and assign it back so the
 * view lays out again. onGlobalLayout removes its own listener so the block runs only once.
 */
package fr.telrobex.player.extensions

import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar

import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.views.CustomTypefaceSpan

import java.util.ArrayList

/**
 * Returns a snapshot in index order; later additions or removals of children are not reflected.
 */
fun ViewGroup.children(): List<View> = ArrayList<View>()
    .also { array ->
        for (i in 0 until childCount) {
            array.add(getChildAt(i))
        }
    }

fun View.showSnackBar(text: String) {
    // If the font cannot be loaded, the text is shown in the default font without a span.
    val fontSnackbar = ResourcesCompat.getFont(context, R.font.font_ftv_brown_regular)
    val snackBarText = SpannableString(text).apply {
        fontSnackbar?.let {
            setSpan(CustomTypefaceSpan(it), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }
    Snackbar.make(this, snackBarText, Snackbar.LENGTH_LONG).show()
}

inline fun View.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    updateLayoutParamsTyped<ViewGroup.LayoutParams>(block)
}

inline fun <reified T : ViewGroup.LayoutParams> View.updateLayoutParamsTyped(block: T.() -> Unit) {
    // Requires the view to already have layout params of type T; otherwise the cast throws.
    val params = layoutParams as T
    block(params)
    // Reassigning the params makes the view request a new layout with the changes.
    layoutParams = params
}

// Returns dimen
fun View.getDimen(@DimenRes id: Int): Int {
    // Converts to whole pixels by rounding, and a non-zero size is never rounded down to 0.
    return context.resources.getDimensionPixelSize(id)
}

val View.isVisible: Boolean
    get() = visibility == View.VISIBLE

inline fun <T : View> T.onGlobalLayout(crossinline function: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // Removing the listener before calling function keeps the block to a single run, even
            // if the layout fires again.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            function()
        }
    })
}

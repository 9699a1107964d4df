/*
 * View helpers for colors, backgrounds and click throttling.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.view.ViewCompat

fun View.resolveViewColor(@ColorRes colorRes: Int): Int = context.resolveColor(colorRes)

fun View.setBackgroundCompat(drawable: Drawable?) {
    ViewCompat.setBackground(this, drawable)
}

/**
 * Each call replaces the previous listener. Clicks go through DebouncedClickListener, which uses
 * intervalMs (default 300 ms) as its minimum gap between clicks.
 */
fun View.setThrottledClickListener(intervalMs: Long = 300L, callback: () -> Unit) {
    setOnClickListener(
        DebouncedClickListener(
            minimumIntervalInMs = intervalMs,
            onClick = callback
        )
    )
}

/*
 * Applies a text style resource through TextViewCompat, on any API level.
 */
package app.ui.util

import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

fun TextView.applyTextAppearance(@StyleRes styleRes: Int) {
    TextViewCompat.setTextAppearance(this, styleRes)
}

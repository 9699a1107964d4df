/*
 * Small Android helpers for views: button tint state lists, app color lookups through
 * resolveColor, clipboard copying, accessibility checks and text binding that hides empty
 * TextViews. Several Context helpers are mirrored on View through the view's own context.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.resolveColor
import fr.telrobex.zouzous.R
import ui.model.Label

/**
 * ColorStateList uses the first state set that matches. Selected always gives pressedColor.
 * Otherwise, not activated gives normalColor even while pressed. Activated falls through to the
 * last two rows and gets pressedColor whether pressed or not. So normalColor shows only when the
 * button is neither selected nor activated.
 */
fun createButtonColorStateList(normalColor: Int, pressedColor: Int): ColorStateList {
    return ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_activated),
            intArrayOf(-android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_pressed),
        ),
        intArrayOf(
            pressedColor,
            normalColor,
            pressedColor,
            pressedColor,
        )
    )
}

fun Context.copyToClipboard(label: String, text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboard.setPrimaryClip(clip)
}

fun AppCompatButton.setButtonColors(normalColor: Int, pressedColor: Int) {
    ViewCompat.setBackgroundTintList(this, createButtonColorStateList(normalColor, pressedColor))
}

@Suppress("unused")
fun AppCompatButton.setPrimaryButtonColors(context: Context) {
    this.setButtonColors(context.getPrimaryColor(), context.getSecondaryColor())
}

fun RecyclerView.enableNestedScrolling() {
    this.isNestedScrollingEnabled = true
}

fun Context.getFallbackColor(): Int = resolveColor(R.color.fallback)

fun View.getFallbackColorOf(): Int = this.context.getFallbackColor()

/**
 * resolveRefs set to true follows resource references to the final value; value.float reinterprets
 * the stored data as a float.
 */
fun Resources.getFloatResource(res: Int): Float {
    val value = TypedValue()
    getValue(res, value, true)
    return value.float
}

fun Context.getPrimaryColor(): Int = resolveColor(R.color.primary)

@Suppress("UNUSED")
fun Resources.getScreenWidth(): Int = this.displayMetrics.widthPixels

fun Context.getSecondaryColor(): Int = resolveColor(R.color.secondary)

/**
 * Needs both accessibility enabled and touch exploration on, unlike isTalkBackEnabled. The hard
 * cast also throws if the service is not an AccessibilityManager, where isTalkBackEnabled returns
 * false.
 */
fun Context.isScreenReaderActive(): Boolean {
    return (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)
        .run {
            isEnabled && isTouchExplorationEnabled
        }
}

fun View.isScreenReaderActiveFor(): Boolean = context.isScreenReaderActive()

/**
 * The label is shown only when its text is non-null and non-empty. contentDescription is taken
 * from the label's description, so screen readers announce that instead of the visible text.
 */
fun TextView.bindTextOrHide(string: Label?) {
    if (string != null && !string.text.isNullOrEmpty()) {
        this.visibility = View.VISIBLE
        this.text = string.text
        this.contentDescription = string.description
    } else {
        // GONE removes the view from layout. Its old text and description stay set but are not
        // shown.
        this.visibility = View.GONE
    }
}

/**
 * Same rule as bindTextOrHide for a plain string; contentDescription is left unchanged.
 */
fun TextView.setTextOrHide(string: String?) {
    if (string != null && string.isNotEmpty()) {
        this.visibility = View.VISIBLE
        this.text = string
    } else {
        this.visibility = View.GONE
    }
}

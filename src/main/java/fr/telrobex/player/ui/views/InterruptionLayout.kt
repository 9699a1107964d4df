/*
 * Shows a message overlay for the player, built from an inflated layout whose child views are
 * wired to the listener in init. The customizer supplies all text, descriptions and button
 * visibility through updateMessage and updateButton. updateDimensions offsets the back arrow and
 * fullscreen button by the display cutout, but only while the listener reports a zoomed state. The
 * fullScreenEnabled and displayMode fields decide, through refreshFullScreenView, whether the
 * fullscreen button shows and which icon and description it carries. Picture-in-picture swaps the
 * full layout for a single text view.
 */
package fr.telrobex.player.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import fr.telrobex.player.extensions.getDimen
import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.R
import fr.telrobex.player.ui.component.InterruptionComponent
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.util.AccessibilityUtils
import fr.telrobex.player.util.ContextUtil

/**
 * The view is built only in code, because it needs a customizer and a listener and so has no
 * XML-inflation constructor; that is why this lint check is suppressed.
 */
@SuppressLint("ViewConstructor")
class InterruptionLayout(
        context: Context,
        override val customizer: InterruptionComponent.Customizer,
        override val listener: InterruptionComponent.Listener
) : ConstraintLayout(context), InterruptionComponent, IFtvControllerItemView {

    /**
     * Each child view is looked up on first use and then cached. In init that first use comes
     * after the layout is inflated.
     */
    private val fullscreenView: ImageButton by lazy {
        findViewById<ImageButton>(R.id.ftv_player_fullscreen)
    }
    private val button: AppCompatButton by lazy {
        findViewById<AppCompatButton>(R.id.ftv_player_message_button)
    }
    private val mainTextView: TextView by lazy {
        findViewById<TextView>(R.id.ftv_player_message_text)
    }
    private val mainTextViewOnly by lazy {
        findViewById<TextView>(R.id.ftv_player_message_text_only)
    }
    private val secondaryView: TextView by lazy {
        findViewById<TextView>(R.id.ftv_player_message_secondary)
    }
    private val backArrow: ImageButton by lazy {
        findViewById<ImageButton>(R.id.ftv_player_message_back_arrow)
    }
    /**
     * addControllerItem only sets this flag to true. The button reappears on the next
     * refreshFullScreenView call, which comes from a display-mode change or from leaving
     * picture-in-picture.
     */
    private var fullScreenEnabled = true
    /**
     * Stays null until the first onDisplayModeChanged. Null is treated as not fullscreen, so the
     * button shows the enter-fullscreen icon.
     */
    private var displayMode: DisplayMode? = null

    init {
        id = customizer.id
        // The layout is inflated with this view as root, so its children attach directly to this
        // ConstraintLayout.
        LayoutInflater.from(context).inflate(R.layout.ftv_player_message_view, this)

        getDimen(R.dimen.ftv_player_message_padding).let { padding ->
            setPadding(padding, padding, padding, padding)
        }
        setBackgroundColor(ContextCompat.getColor(context, R.color.ftv_player_error_background))

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        button.setOnClickListener {
            listener.onButtonClick()
        }
        backArrow.setOnClickListener {
            listener.onBackClick()
        }
        fullscreenView.setOnClickListener {
            listener.onFullScreenClick()
        }
        // Accessibility is checked once, at construction, so a later change to that setting does
        // not change the secondary text's focusability.
        makeButtonOnlyFocusableView(context)
    }

    private fun displayOnlyMainText() {
        // displaying only main text in picture-in-picture mode
        mainTextViewOnly.visibility = View.VISIBLE
        mainTextView.visibility = View.GONE
        fullscreenView.visibility = View.GONE
        // The button and back arrow are made transparent instead of GONE. Their visibility from
        // updateButton and the controller items stays untouched, and they keep their layout space,
        // so displayAllViews only has to restore alpha.
        button.alpha = 0.0f
        secondaryView.visibility = View.GONE
        backArrow.alpha = 0.0f
    }

    private fun displayAllViews() {
        // displays all views outside picture-in-picture mode
        refreshFullScreenView()
        button.alpha = 1.0f
        secondaryView.visibility = View.VISIBLE
        mainTextView.visibility = View.VISIBLE
        mainTextViewOnly.visibility = View.GONE
        backArrow.alpha = 1.0f
    }

    private fun makeButtonOnlyFocusableView(context: Context) {
        // If accessibility is off, making secondary text not focusable.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            secondaryView.isFocusable = false
            secondaryView.isFocusableInTouchMode = false
        }
    }

    private fun refreshFullScreenView() {
        fullscreenView.visibility = if (fullScreenEnabled) View.VISIBLE else View.GONE
        if (fullScreenEnabled) {
            // If displayMode is Fullscreen, the button gets the exit icon and the deactivate
            // description. Any other mode, or null, gets the enter icon and the plain fullscreen
            // description.
            fullscreenView?.setImageResource(if (DisplayMode.Fullscreen == displayMode) R.drawable.ftv_player_ic_fullscreen_out_ripple else R.drawable.ftv_player_ic_fullscreen_in_ripple)
            fullscreenView?.contentDescription = context.getString(if (DisplayMode.Fullscreen == displayMode) R.string.ftv_player_desc_deactivate_fullscreen else R.string.ftv_player_desc_fullscreen)
        }
    }

    override fun addControllerItem(item: FtvPlayerControllerItem) {
        when (item) {
            FtvPlayerControllerItem.BACK_ARROW -> {
                backArrow.visibility = View.VISIBLE
            }
            FtvPlayerControllerItem.FULLSCREEN ->{
                fullScreenEnabled = true
            }
            else -> Unit
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Margins are re-read from dimension resources, which can differ with the new
        // configuration. Texts are refreshed only when the customizer asks for it.
        updateDimensions()
        if (customizer.shouldRefreshOnConfigChanged()) {
            updateMessage()
        }
    }

    override fun onDisplayModeChanged(mode: DisplayMode) {
        displayMode = mode
        refreshFullScreenView()
    }

    override fun onPictureInPictureModeChanged(isPictureInPictureMode: Boolean) {
        if (isPictureInPictureMode) {
            displayOnlyMainText()
        }
        else {
            displayAllViews()
        }
    }

    override fun removeControllerItem(item: FtvPlayerControllerItem) {
        when (item) {
            FtvPlayerControllerItem.BACK_ARROW -> {
                backArrow.visibility = View.GONE
            }
            FtvPlayerControllerItem.FULLSCREEN ->{
                fullScreenEnabled = false
                refreshFullScreenView()
            }
            else -> Unit
        }
    }

    override fun updateButton() {
        button.text = customizer.buttonText
        button.contentDescription = customizer.buttonTextDesc
        button.visibility = if (customizer.shouldShowButton()) View.VISIBLE else View.GONE
    }

    @SuppressLint("NewApi")
    override fun updateDimensions() {
        // When not zoomed, every inset becomes 0, which also clears margins left by an earlier
        // zoomed pass. For example, a safeInsetLeft of 80 while zoomed gives the back arrow a
        // marginStart of 80.
        val cutout = if (listener.isZoomed()) {
            ContextUtil.getSafeCutout(context)
        } else {
            null
        }
        val leftInset = cutout?.safeInsetLeft ?: 0
        val rightInset = cutout?.safeInsetRight ?: 0
        val topInset = cutout?.safeInsetTop ?: 0

        (mainTextView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = getDimen(R.dimen.ftv_player_message_item_margin)
        (secondaryView.layoutParams as ConstraintLayout.LayoutParams).bottomMargin = getDimen(R.dimen.ftv_player_message_item_margin)

        backArrow.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                marginStart = leftInset
                topMargin = topInset
                // Setting layoutParams back onto the view makes it lay out again, so the changed
                // margins take effect.
                layoutParams = this
            }
        }
        fullscreenView.apply {
            (layoutParams as ConstraintLayout.LayoutParams).apply {
                marginEnd = rightInset
                layoutParams = this
            }
        }
    }

    override fun updateMessage() {
        mainTextView.text = customizer.mainText
        mainTextView.contentDescription = customizer.mainDesc
        mainTextViewOnly.text = customizer.mainOnlyText
        mainTextViewOnly.contentDescription = customizer.mainOnlyDesc
        secondaryView.text = customizer.secondaryText
        secondaryView.contentDescription = customizer.secondaryDesc
    }
}

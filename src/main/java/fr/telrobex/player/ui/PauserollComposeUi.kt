package fr.telrobex.player.ui

import androidx.compose.ui.platform.ComposeView

/**
 * Preload outcome and hiding are reported through the callbacks passed to initPauserollView; the
 * other methods return nothing.
 */
interface PauserollComposeUi {

    /**
     * Initialize the pauseroll view
     */
    fun initPauserollView(
        adsPauserollView: ComposeView,
        imageUrl: String,
        onPreloadError: () -> Unit,
        onPreloadSuccess: () -> Unit,
        onPauserollHidden: () -> Unit,
    )

    /**
     * Preloads the image related to the pauseroll
     */
    fun preloadPauserollImage(imageUrl: String)

    /**
     * Called when the pauseroll ad starts, with its click-through URL
     */
    fun onAdsPauserollStarted(clickThroughUrl: String)
}

/*
 * Contract for screens that replace the video while it cannot play. The component takes its texts
 * and button state from its Customizer, sends clicks to its Listener, and follows changes of
 * controller items, display mode and picture-in-picture. After the state changes, updateButton and
 * updateMessage make the screen read the customizer again.
 */
package fr.telrobex.player.ui.component

import fr.telrobex.player.ui.FtvPlayerControllerItem
import fr.telrobex.player.ui.display.DisplayMode

/**
 * A screen that replaces the video while it cannot play (error, token about to expire): a message,
 * an optional action button, back and fullscreen. What it says comes from its Customizer.
 */
interface InterruptionComponent {
    val customizer: Customizer
    val listener: Listener

    /**
     * Same item handling as the UI managers, so the screen's back arrow follows the player's
     * controller items.
     */
    fun addControllerItem(item: FtvPlayerControllerItem)
    fun removeControllerItem(item: FtvPlayerControllerItem)
    fun onDisplayModeChanged(mode: DisplayMode)
    fun onPictureInPictureModeChanged(isPictureInPictureMode: Boolean)
    fun updateButton()
    fun updateMessage()

    /** Texts of the screen; read again on each update. */
    interface Customizer {
        /** View id of the screen, so the UI manager can tell which one is shown. */
        val id: Int
        // Tells whether the screen must read its texts again after a configuration change.
        fun shouldRefreshOnConfigChanged(): Boolean
        // When false, the action button is hidden.
        fun shouldShowButton(): Boolean
        val buttonText: String
        val buttonTextDesc: String
        val mainText: String
        val mainDesc: String
        val mainOnlyText: String
        val mainOnlyDesc: String
        val secondaryText: String
        val secondaryDesc: String
    }

    interface Listener {
        /**
         * The only callback that every implementation must provide.
         */
        fun onButtonClick()
        /** Back, fullscreen and zoom exist only on the phone's screen. */
        fun onBackClick() {}
        fun onFullScreenClick() {}
        /**
         * The default of false means the phone-only zoom is off for implementations that do not
         * override it.
         */
        fun isZoomed(): Boolean = false
    }
}

/*
 * Holds an optional audio UI and a required pauseroll UI, both reassignable after construction.
 */
package fr.telrobex.player.ui

class ComposeUiManager(
    var audioComposeUi: AudioComposeUi? = null,
    var pauserollComposeUi: PauserollComposeUi
)

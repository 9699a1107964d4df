package fr.telrobex.player.ui

/** The Compose UI of the audio player, held by [ComposeUiManager]; the TV has none. */
interface AudioComposeUi

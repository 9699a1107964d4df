/*
 * Enumerates four action kinds: play, audio, backward and forward.
 */
package fr.telrobex.player.core.pip

import fr.telrobex.player.util.InternalApi

@InternalApi
enum class PiPActionType {
    PLAY, AUDIO, BACKWARD, FORWARD
}

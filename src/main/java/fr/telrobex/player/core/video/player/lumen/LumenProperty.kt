/*
 * Enumerates Lumen property variants, each paired with a fixed name string.
 */
package fr.telrobex.player.core.video.player.lumen

enum class LumenProperty(val propertyName: String) {
    DEFAULT("default"),
    REPLAY("replay_android"),
    LIVE("live_android"),
    DAI("dai_android");
}

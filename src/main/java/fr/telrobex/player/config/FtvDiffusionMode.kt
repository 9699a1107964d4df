/*
 * Declares the four diffusion modes as named constants.
 */
package fr.telrobex.player.config

enum class FtvDiffusionMode {
    SINGLE,

    TUNNEL,

    TUNNEL_FIRST,

    RECOMMENDATION
}

package fr.telrobex.player.cast

/**
 * Cast handoff payload: the full ordered playlist plus the index to start from.
 */
class FtvCastTunnel(
    val videos: List<FtvCastVideo>,
    val startIndex: Int = 0
)

package fr.telrobex.player.util

/**
 * Marks the player library's declarations meant for its own use and for its host apps' glue code.
 */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING, message = "Internal API of the player library")
@Retention(AnnotationRetention.BINARY)
annotation class InternalApi

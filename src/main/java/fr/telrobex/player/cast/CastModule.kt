/*
 * Internal provider of the CastManager used for cast features.
 */
package fr.telrobex.player.cast

internal interface CastModule {
	val castManager: CastManager
}

/*
 * Property supplier that always contributes nothing, returning an empty map.
 */
package fr.telrobex.player.tracking.piano

private val KeepAliveProperties: () -> Map<String, String> = { emptyMap() }

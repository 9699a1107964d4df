/*
 * Contract for a suspending lookup that returns a list of strings.
 */
package fr.telrobex.player.core.scheduler

interface ABTestRetriever {
    suspend fun retrieve(): List<String>
}

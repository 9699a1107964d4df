/*
 * Runs the manager's scheduler on its current video and consent, returning null without running it
 * when no video is set.
 */
package fr.telrobex.player.manager

import fr.telrobex.player.core.scheduler.Scheduler

internal class LaunchSchedulerExecuteAction(private val manager: FtvPlayerManager) {
    suspend fun run(): Scheduler.Result? {
        return manager.ftvVideo?.let { video ->
            manager.scheduler.execute(
                video,
                manager.ftvConsent
            )
        }
    }
}

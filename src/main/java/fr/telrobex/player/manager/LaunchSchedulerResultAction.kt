/*
 * Applies a scheduler result to the manager. On success it stores the returned video, moves to
 * LOADED, starts playback and arms the token expiry job. On error it enters the error state.
 */
package fr.telrobex.player.manager

import fr.telrobex.player.core.scheduler.Scheduler
import fr.telrobex.player.core.state.FtvPlayerState

internal class LaunchSchedulerResultAction(
    private val manager: FtvPlayerManager,
    private val result: Scheduler.Result)
{
    fun run() {
        // This runs before the branch, so the events manager is notified of both success and error
        // results.
        manager.eventsManager.onSchedulerDone(result.video)
        when (result) {
            is Scheduler.Result.Success -> {
                manager.ftvVideo = result.video
                manager.goToState(FtvPlayerState.LOADED)
                manager.playPrerollOrVideo()

                // Token is considered almost expired 350 minutes from now
                val almostExpiredTimestamp =
                    System.currentTimeMillis() + 21000000L
                // This works out to 5 h 50 min ahead. It is stored before the job is launched.
                manager.tokenAlmostExpiredTimestamp = almostExpiredTimestamp
                manager.launchTokenAlmostExpiredJob()
            }
            is Scheduler.Result.Error -> manager.goToStateError(result.exception)
        }
    }
}

/*
 * Closed set of three player commands: play, pause and stop.
 */
package podcast.player

sealed class PlayerCommand {
    object PlayCommand : PlayerCommand()
    object PauseCommand : PlayerCommand()
    object StopCommand : PlayerCommand()
}

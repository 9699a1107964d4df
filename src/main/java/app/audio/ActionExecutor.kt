/*
 * Declares a single callback that acts on a podcast media item.
 */
package app.audio

import app.catalog.PodcastPlayer

interface ActionExecutor {
    fun execute(mediaItem: PodcastPlayer)
}

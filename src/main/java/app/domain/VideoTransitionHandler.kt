/*
 * Handles moving from the current video to the next one, which may be null.
 */
package app.domain

import app.catalog.Video2

interface VideoTransitionHandler {
    suspend fun handleTransition(current: Video2, next: Video2?)
}

package app.audio

/**
 * Placeholder shown on the podcast details page when the podcast has no audio.
 */
data class EmptyUi(val message: String)

package app.catalog

/**
 * Sealed, so a when over these three states needs no else branch.
 */
sealed class ProgressState {
    /**
     * Represents state of a video when we have not seen and started playing.
     */
    object NotStarted : ProgressState()

    /**
     * Represents state of a video that we have seen part percentage of.
     * @property[percent] progress of video in percentage.
     */
    data class InProgress(val percent: Int) : ProgressState()

    /**
     * Represents state of a video when we have seen it completely, or close enough.
     */
    object Completed : ProgressState()
}

/*
 * Runs the caller's block on the current snapshot configuration, marks the snapshot finished, then
 * picks a path by configuration type: capture, log and report a failed status, or show a failure.
 */
package app.capture

import androidx.recyclerview.widget.RecyclerView

internal suspend fun OverlayViewModel.captureSnapshot(
    captureBlock: suspend (SnapshotConfig) -> Unit
) {
    val capture = currentSnapshotConfig()

    captureBlock.invoke(capture)
    // This runs after the block and before any capture or failure path, whatever the configuration
    // type.
    onSnapshotFinished()

    when (capture) {
        is SnapshotConfig.Unavailable -> showFailure()

        is ScrollTarget.LongVertical -> if (capture.view is RecyclerView) {
            captureRecyclerView(capture)
        } else {
            captureView(capture)
        }

        is SnapshotConfig.UnknownSnapshot -> {
            logger.e("Unknown snapshot configuration: ${capture.description}")

            // A missing screen name becomes an empty name in the Failed status.
            val snapshotName = screenName() ?: ""
            statusConsumer.accept(
                ScreenStatus.Failed(reason = FailureReason.Disabled, name = snapshotName)
            )
        }

        else -> showFailure()
    }
}

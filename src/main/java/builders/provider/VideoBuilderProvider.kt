/*
 * Assembles a VideoBuilder from the progress, download-rights, storage and deeplink path
 * dependencies plus the debug flag. It then runs the caller's suspending block with the builder as
 * receiver and returns the builder.
 */
package builders.provider

import app.deeplink.VideoPathBuilder
import app.domain.videoviewed.GetVideoProgressUseCase
import builders.VideoBuilder
import domain.usecases.StoreVideoUseCase
import domain.usecases.download.GetDownloadRightsUseCase

class VideoBuilderProvider(
    private val getDownloadRightsUseCase: GetDownloadRightsUseCase,
    private val getVideoProgressUseCase: GetVideoProgressUseCase,
    private val buildVideoDeeplinkUseCase: VideoPathBuilder,
    private val storeVideoUseCase: StoreVideoUseCase,
    private val videoIdBuilderProvider: VideoIdBuilderProvider,
    private val isDebugBuild: Boolean
) {
    suspend fun videoBuilder(block: suspend VideoBuilder.() -> Unit = {}): VideoBuilder {
        // buildVideoId() constructs a new VideoIdBuilder on each call, so builders from separate
        // calls never share an id builder.
        val videoBuilder = VideoBuilder(
            getVideoProgressUseCase,
            getDownloadRightsUseCase,
            storeVideoUseCase,
            buildVideoDeeplinkUseCase,
            videoIdBuilderProvider.buildVideoId(),
            isDebugBuild
        )
        videoBuilder.apply {
            block()
        }

        return videoBuilder
    }
}

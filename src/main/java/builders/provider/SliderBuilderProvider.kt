/*
 * Creates a SliderBuilder wired to the video group and video builder providers, runs the caller's
 * suspending block on it, and returns it.
 */
package builders.provider

import builders.SliderBuilder

class SliderBuilderProvider(
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider,
    private val videoBuilderProvider: VideoBuilderProvider
) {
    suspend fun sliderBuilder(block: suspend SliderBuilder.() -> Unit = {}): SliderBuilder {
        val sliderBuilder = SliderBuilder(videoGroupBuilderProvider, videoBuilderProvider)
        sliderBuilder.apply {
            block()
        }

        return sliderBuilder
    }
}

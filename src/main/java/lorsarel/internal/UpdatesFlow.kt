/*
 * Turns a stream of media items into view states by running each item through the view model: it
 * derives a floating button and a shared notification event flow for the item, then asks selectTab
 * to combine them with the video group id and the current tab index.
 */
package lorsarel.internal

import app.catalog.MediaItem2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import videos.VideosState

/** Builds a new state for every upstream item and emits it when one is produced. */
internal class UpdatesFlow(
    private val source: Flow<MediaItem2>,
    private val viewModel: LorsaRelViewModelImpl
) : Flow<VideosState> {

    override suspend fun collect(collector: FlowCollector<VideosState>) {
        val filteredCollector = object : FlowCollector<MediaItem2> {
            override suspend fun emit(value: MediaItem2) {
                // Each item gets its own button and shared event flow, and nothing is cached
                // between items.
                val floatingButton = LorsaRelViewModelImpl.getFloatingButton(viewModel, value)
                val selectMediaFlow = LorsaRelViewModelImpl.shareNotificationEvents(
                    viewModel,
                    value,
                    false,
                    LorsaRelViewModelImpl.getSelectedTabIndex(viewModel)
                )
                val state = LorsaRelViewModelImpl.selectTab(
                    viewModel,
                    value,
                    selectMediaFlow,
                    LorsaRelViewModelImpl.getVideoGroupId(viewModel, value),
                    LorsaRelViewModelImpl.getSelectedTabIndex(viewModel),
                    floatingButton
                )
                if (state != null) {
                    collector.emit(state)
                }
            }
        }

        source.collect(filteredCollector)
    }
}

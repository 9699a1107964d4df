/*
 * Creates a new MiveZoViewModel from the call's executor, media group id and video group title
 * plus the shared event factory. It then wraps that model in a MiveZo together with the selected
 * season title.
 */
package app.season

import app.catalog.EntityId
import mivezo.MiveZoEventFactory
import mivezo.MiveZoExecutor
import mivezo.MiveZoViewModel

class MiveZoFactory(private val miveZoEventFactory: MiveZoEventFactory) {

    fun createMiveZo(executor: MiveZoExecutor, selectedSeasonTitle: String?, mediaGroupId: EntityId, videoGroupTitle: String) =
        MiveZo(
            actionBuilder = MiveZoViewModel(
                executor = executor,
                mediaGroupId = mediaGroupId,
                videoGroupTitle = videoGroupTitle,
                miveZoEventFactory = miveZoEventFactory
            ),
            seasonSelectedTitle = selectedSeasonTitle
        )
}

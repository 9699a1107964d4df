/*
 * Builds action buttons: createInitialState gives one that calls the executor's cancel, and
 * createUseCase gives a SelectSeasonAction carrying a freshly created interaction.
 */
package mivezo

import app.catalog.EntityId
import ui.model.ActionButton

class MiveZoViewModel(
    private val executor: MiveZoExecutor,
    private val mediaGroupId: EntityId,
    private val videoGroupTitle: String,
    private val miveZoEventFactory: MiveZoEventFactory,
    ) {
    private var selectedSeasonTitle: String? = null
    fun setSelectedSeasonTitle(selectedSeasonTitle: String?) {
        this.selectedSeasonTitle = selectedSeasonTitle
    }

    /**
     * Both lateinit fields must be assigned before createUseCase runs, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var seasonMetaData: String
    lateinit var seasonTitle: String
    /**
     * While no selected season title is set, the video group title is passed instead.
     */
    fun createUseCase(): ActionButton = SelectSeasonAction(executor, seasonTitle, mediaGroupId, miveZoEventFactory
        .createMiveZoInteraction(seasonMetaData, selectedSeasonTitle ?: videoGroupTitle))

    fun createInitialState(): ActionButton {
        return ActionButton(
            execute = { executor.cancel() }
        )
    }
}

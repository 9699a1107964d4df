package app.season

import app.catalog.EntityId
import app.catalog.Season
import app.tracking.action.findTitle
import app.tracking2.resolveTitle
import mivezo.MiveZoViewModel
import mivezo.MiveZoViewState
import ui.model.MiveZoItem

class MiveZo(
    private val actionBuilder: MiveZoViewModel,
    private val seasonSelectedTitle: String?
) {

    private fun buildSeason(season: Season, mediaGroupId: EntityId): MiveZoItem {
        // Set these three fields before createUseCase: the builder is shared, so each action takes
        // whichever season was written last.
        actionBuilder.seasonTitle = season.title
        actionBuilder.seasonMetaData = season.resolveTitle
        actionBuilder.selectedSeasonTitle = season.findTitle
        return MiveZoItem(
            title = season.title,
            mediaGroupId = mediaGroupId,
            setSelectedSeasonAction = actionBuilder.createUseCase(),
            isSelected = season.title == seasonSelectedTitle,
            metadata = season.resolveTitle
        )
    }

    /**
     * Position is that of the first season with a matching title. With no match, a null title or
     * an empty list, it is 0.
     */
    fun buildMiveZo(seasons: List<Season>, mediaGroupId: EntityId): MiveZoViewState =
        MiveZoViewState(
            items = seasons.map { buildSeason(it, mediaGroupId) },
            selectedItemPosition = seasons.indexOfFirst {
                it.title == seasonSelectedTitle
            }.takeIf { it != -1 } ?: 0,
            initialState = actionBuilder.createInitialState()
        )
}

/*
 * Turns a season list into a MiveZoViewState of selectable items. For each season, the shared
 * MiveZoViewModel is loaded with that season's titles before createUseCase runs, so every item's
 * select action is built from that season's state. Because this builder is mutated in place, the
 * order of these steps matters.
 */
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

    /**
     * Both the view model metadata and the tracking metadata fall back to the plain title when
     * resolveTitle yields null.
     */
    private fun buildSeason(season: Season, mediaGroupId: EntityId): MiveZoItem {
        actionBuilder.seasonTitle = season.title
        actionBuilder.seasonMetaData = season.resolveTitle() ?: season.title
        actionBuilder.setSelectedSeasonTitle(season.findTitle())
        return MiveZoItem(
            title = season.title,
            mediaGroupId = mediaGroupId,
            selectAction = actionBuilder.createUseCase(),
            isSelected = season.title == seasonSelectedTitle,
            trackingMetaData = season.resolveTitle() ?: season.title
        )
    }

    /**
     * createInitialState runs after the map, so the builder still holds the last season's titles
     * at that point.
     */
    fun buildMiveZo(seasons: List<Season>, mediaGroupId: EntityId): MiveZoViewState =
        MiveZoViewState(
            seasons = seasons.map { buildSeason(it, mediaGroupId) },
            selectedSeasonIndex = seasons.indexOfFirst {
                // No match gives -1, which becomes 0. For example, titles [A, B] with a null
                // selected title select index 0, yet no item has isSelected true.
                it.title == seasonSelectedTitle
            }.takeIf { it != -1 } ?: 0,
            cancelAction = actionBuilder.createInitialState()
        )
}

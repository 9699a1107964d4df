/*
 * Builds a MostConsumed content shelf from the programs of the fetched consumptions, keeping their
 * order.
 */
package app.consumption

import app.catalog.Shelf.ContentShelf

class FetchMostConsumedSliderUseCase(
    private val fetchMostConsumedProgramsUseCase: FetchMostConsumedProgramsUseCase
) {

    suspend fun run(limit: Int): Result<ContentShelf.MostConsumed> {
        return fetchMostConsumedProgramsUseCase.run(limit)
            .mapCatching {
                ContentShelf.MostConsumed(it.map { consumption -> consumption.program })
            }
    }
}

/*
 * Loads the floating button configuration once and keeps it in memory for later calls. A failed or
 * null load is not cached, so the next call tries again.
 */
package domain.usecases

import app.catalog.FloatingButtonConfig
import app.domain.ReadyStateRepository

class FetchFloatingButtonDataUseCase(
    private val floatingButtonConfigRepository: ReadyStateRepository,
) {
    private var cachedButtonData: FloatingButtonConfig? = null

    suspend fun run(): FloatingButtonConfig? {
        cachedButtonData?.let { return it }

        // The repository is refreshed before the configuration is read. Any Throwable from either
        // call becomes null.
        val freshData = try {
            floatingButtonConfigRepository.refresh()
            floatingButtonConfigRepository.getFloatingMenuConfiguration()
        } catch (_: Throwable) {
            null
        }

        if (freshData == null) return null

        cachedButtonData = freshData
        return freshData
    }
}

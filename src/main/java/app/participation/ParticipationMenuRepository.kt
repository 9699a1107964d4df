/*
 * Contract for watching a participation menu by id; emitted values can be null.
 */
package app.participation

import kotlinx.coroutines.flow.Flow

interface ParticipationMenuRepository {
    fun observeMenu(id: Long): Flow<ParticipationMenuUiModel?>
}

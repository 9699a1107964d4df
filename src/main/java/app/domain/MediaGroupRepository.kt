/*
 * Saves and reads the sound data of a media group; either call may return no sound event.
 */
package app.domain

import app.catalog.AppEvent
import app.catalog.EntityId

interface MediaGroupRepository {
    suspend fun saveSound(mediaGroupId: EntityId, asset: Any?): AppEvent.VideoGroupSoundEvent?
    suspend fun getSoundData(mediaGroupId: EntityId): AppEvent.VideoGroupSoundEvent?
}

/*
 * Writes a media group's sound to the cache directory, using the group's id string as the file
 * key. It returns an event holding the id and the string form of the value the file store returns.
 */
package app.localstore

import app.catalog.AppEvent
import app.catalog.EntityId
import app.domain.MediaGroupRepository
import app.storage3.FileStore
import okio.source
import java.io.InputStream

/**
 * Caches media group assets in the cache directory.
 */
public class MediaCacheStore(
    private val cacheDirectory: FileStore,
) : MediaGroupRepository {
    override suspend fun saveSound(
        mediaGroupId: EntityId,
        asset: Any?,
    ): AppEvent.VideoGroupSoundEvent {
        // Any other asset type, including null, throws IllegalArgumentException before anything is
        // written.
        require(asset is InputStream)
        return cacheDirectory
            .write(mediaGroupId.mediaGroupKey(), asset.source())
            .let { AppEvent.VideoGroupSoundEvent(mediaGroupId, it.toString()) }
    }

    /**
     * Checks that the file exists first, so a missing asset gives null instead of a read.
     */
    override suspend fun getSoundData(mediaGroupId: EntityId): AppEvent.VideoGroupSoundEvent? = if (hasAsset(mediaGroupId)) {
        AppEvent.VideoGroupSoundEvent(mediaGroupId, readAssetPath(mediaGroupId))
    } else {
        null
    }

    private fun readAssetPath(mediaGroupId: EntityId): String = cacheDirectory
        .read(mediaGroupId.mediaGroupKey())
        .toString()

    private fun hasAsset(mediaGroupId: EntityId): Boolean = cacheDirectory.exists(mediaGroupId.mediaGroupKey())
}

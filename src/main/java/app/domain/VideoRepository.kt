/*
 * Tracks viewed videos for each age: fetch one (possibly null) or all of them, save one, or delete
 * several.
 */
package app.domain

import app.catalog.VideoId
import app.catalog.ViewedVideo

interface VideoRepository {
    suspend fun get(age: Int, videoId: VideoId): ViewedVideo?
    suspend fun getVideos(age: Int): List<ViewedVideo>
    suspend fun deleteVideos(videosToDelete: List<ViewedVideo>, age: Int)

    suspend fun saveVideo(videoToSave: ViewedVideo, age: Int)
}

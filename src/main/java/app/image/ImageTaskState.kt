/*
 * Image task states tagged by image id, plus an Empty state that carries no id of its own.
 */
package app.image

sealed class ImageTaskState(private val imageId: String) : ResultState() {
    object Empty : ImageTaskState("")
    data class Loading(val imageId: String) : ImageTaskState(imageId)
    data class Failure(val imageId: String) : ImageTaskState(imageId)
    data class Success(val imageId: String) : ImageTaskState(imageId)
}

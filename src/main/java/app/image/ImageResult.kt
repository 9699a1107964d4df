/*
 * Image load outcomes, each tagged with an image id; FallbackSuccess keeps loads that used the
 * fallback apart from primary successes.
 */
package app.image

sealed class ImageResult(private val imageId: String) : ResultState() {
    data class Loading(val imageId: String) : ImageResult(imageId)
    data class Failure(val imageId: String) : ImageResult(imageId)
    data class Success(val imageId: String) : ImageResult(imageId)
    data class FallbackSuccess(val imageId: String) : ImageResult(imageId)
}

/*
 * Maps an HTTP status code to its class by hundreds range; anything outside 100..599, such as 600,
 * is UNDEFINED.
 */
package http

internal object HttpStatusMapper {

    @JvmStatic
    fun fromStatusCode(statusCode: Int): StatusClass = when (statusCode) {
        in 100..199 -> StatusClass.INFORMATIONAL
        in 200..299 -> StatusClass.SUCCESS
        in 300..399 -> StatusClass.REDIRECTION
        in 400..499 -> StatusClass.CLIENT_ERROR
        in 500..599 -> StatusClass.SERVER_ERROR
        else -> StatusClass.UNDEFINED
    }
}

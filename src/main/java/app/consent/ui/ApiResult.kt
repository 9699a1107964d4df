/*
 * Holds either a result or a throwable, and is built only through the companion factories. Asking
 * for the side that is absent throws a ConfigurationException.
 */
package app.consent.ui

class ApiResult<out T> private constructor(private val result: T?, private val error: Throwable?) {
    companion object Factory {
        fun <T> success(result: T): ApiResult<T> {
            return ApiResult(result, null)
        }

        fun failure(message: String): ApiResult<Nothing> {
            return error(Throwable(message))
        }

        fun error(throwable: Throwable): ApiResult<Nothing> {
            return ApiResult(null, throwable)
        }
    }

    /**
     * This is judged by a null result alone, so a success built with a null value also reports
     * true here.
     */
    val isError: Boolean
        get() {
            return this.result == null
        }

    fun getError(): Throwable {
        return error ?: throw ConfigurationException("No error, result is $result")
    }

    fun getResult(): T {
        return result ?: throw ConfigurationException("No result, error is $error")
    }
}

/*
 * A success-or-error callback pair; FtvApiFactory passes one, possibly null, to createRetrofit as
 * the access token watcher.
 */
package api.ftv

interface ApiWatcher {
    fun onSuccess()

    fun onError(throwable: Throwable)
}

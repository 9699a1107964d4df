package app.adjust

/**
 * Wraps Adjust's static API so callers can be given a test double.
 */
interface AdjustSdk {

    /**
     * Passes an opened deeplink URL to the Adjust SDK.
     */
    fun openUrl(url: String)
}

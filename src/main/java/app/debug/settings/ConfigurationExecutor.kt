/*
 * Lists the operations the debug settings buttons delegate to. Each action class holds an
 * implementation and calls one of these when run.
 */
package app.debug.settings

import app.catalog.AppFeature

interface ConfigurationExecutor {
    fun startDownloadErrorsViewer()
    fun resetOnboarding()
    fun fakeProgressesAsConsumptions()
    fun viewDebugInfo()
    fun setFeatureEnabled(feature: AppFeature, isEnabled: Boolean)
    fun clearSearchHistory()
    /**
     * The state factory's button calls this with the inverse of the current image fail mode.
     */
    fun setImageFailMode(fail: Boolean)
    fun startLogViewer()
    fun expireFullSeenVideos()
    fun resetConsent()
    fun selectByName(name: String)
    fun resetAge()
    fun toggleShortTimings()
}

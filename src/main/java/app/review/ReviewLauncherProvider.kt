/*
 * Creates the ReviewLauncher that callers use to request reviews.
 */
package app.review

interface ReviewLauncherProvider {
    fun createLauncher(): ReviewLauncher
}

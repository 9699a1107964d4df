/*
 * Returns a new GoogleReviewLauncher on each call and passes the development-build flag to its
 * manager factory.
 */
package app.review

class ReviewLauncherProviderImpl(private val isDevelopmentBuild: Boolean) : ReviewLauncherProvider {

    override fun createLauncher(): ReviewLauncher = GoogleReviewLauncher(
        reviewManagerFactory = ReviewManagerFactory(isDevelopmentBuild)
    )
}

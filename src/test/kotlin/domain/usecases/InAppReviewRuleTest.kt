/*
 * Runs the in-app review rule over the real review store on a Robolectric context, so the opening
 * count and last request date persist between run() calls in a test. The fake clocks, feature list
 * and watched minutes read mutable fields. That lets a test move time forward or change an input
 * between calls.
 */
package domain.usecases

import app.catalog.AppFeature
import app.catalog.VideoId
import app.catalog.ViewedVideo
import app.catalog.ViewingSession
import app.consumption.FetchDailyConsumptionUseCase
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.date.Clock
import app.domain.AgeProgressRepository
import app.domain.ProgramSelectionStore
import app.domain.VideoRepository
import app.localstore.ReviewRepository
import app.storage2.UserInfoStore
import androidx.test.core.app.ApplicationProvider
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * When the program asks for an in-app review (on opening a program): the feature is on, the child
 * watched 90 minutes over the last seven days, it is the fifth opening or later, and the last
 * request is 31 days old or more. Over the program's own review store.
 */
@RunWith(RobolectricTestRunner::class)
class InAppReviewRuleTest {
    /**
     * Both clocks read this field, so moving it shifts the consumption window and the review date
     * together.
     */
    private var now = Date()
    private var watchedMinutes = 90
    private val features = mutableListOf(AppFeature.InAppReview)

    private val useCase = ShouldRequestInAppReviewUseCase(
        ReviewRepository(UserInfoStore(ApplicationProvider.getApplicationContext())),
        IsFeatureEnabledUseCase(object : ProgramSelectionStore {
            override fun store(value: AppFeature) { features += value }
            override fun remove(value: AppFeature) { features -= value }
            override fun get() = features.toList()
        }),
        object : Clock { override fun now() = now },
        FetchLastSevenDaysConsumptionUseCase(FetchDailyConsumptionUseCase(object : VideoRepository {
            override suspend fun get(age: Int, videoId: VideoId) = null
            override suspend fun getVideos(age: Int) = listOf(
                ViewedVideo(VideoId(1001, "si-1001"), 0, 420, null, listOf(ViewingSession(now, watchedMinutes * 60L))))
            override suspend fun deleteVideos(videosToDelete: List<ViewedVideo>, age: Int) = Unit
            override suspend fun saveVideo(videoToSave: ViewedVideo, age: Int) = Unit
        }, object : AgeProgressRepository {
            override fun get() = 6
            override suspend fun store(age: Int) = Unit
        }), object : Clock { override fun now() = now }),
    )

    /**
     * Calls run n times in order and returns each answer.
     */
    private fun openings(n: Int) = runBlocking { (1..n).map { useCase.run() } }

    @Test
    fun aReviewIsAskedOnTheFifthOpeningThenNotForThirtyOneDays() {
        // Openings one to four are refused and the fifth asks. The sixth is refused because a
        // request was just made.
        assertEquals(listOf(false, false, false, false, true, false), openings(6))
        // Thirty days later it is still refused; one more day, 31 in all, asks again.
        now = Date(now.time + 30L * 24 * 3600 * 1000)
        assertEquals(listOf(false), openings(1))
        now = Date(now.time + 1L * 24 * 3600 * 1000)
        assertEquals(listOf(true), openings(1))
    }

    @Test
    fun noReviewWithoutTheFeatureOrWithLessThanNinetyMinutes() {
        features.clear()
        assertEquals(List(6) { false }, openings(6))
        features += AppFeature.InAppReview
        // 89 minutes is one short of the 90 needed, so six openings give no request even with the
        // feature back on.
        watchedMinutes = 89
        assertEquals(List(6) { false }, openings(6))
    }
}

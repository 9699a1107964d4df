/*
 * Renders PodcastPlayerScreen in a Robolectric activity, swaps its podcast for a longer one
 * through Compose state, and checks that Next is enabled afterwards. Because the episode rows
 * request images, the image manager gets a loader that loads nothing and builds no URL.
 */
package podcast.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import app.image.ImageManager
import image.Image
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import podcast.player2.ItemAudioPlayerUi
import podcast.player2.PodcastPlayerUi
import ui.model.ActionButton
import ui.theme2.OkooThemeDefault

/** The podcast player's controls follow the podcast it is given. */
// Its own sandbox (the extra instrumented package keys it apart): Compose's frame clock outlives
// a sandbox's earlier Compose screens.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["podcast.player"])
class PodcastPlayerScreenTest {

    /**
     * An empty rule launches no activity; it synchronises with the Compose content that the test
     * sets on its own activity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private fun podcast(size: Int, current: Int) = PodcastPlayerUi("Podcast $size", current, (1..size).map {
        ItemAudioPlayerUi(
            it.toLong(), "", "", "Podcast $size", "Ep$it", "", 60, "1:00", "1 min", "",
            ActionButton(), ActionButton(), ActionButton(), ActionButton(), ActionButton(), ActionButton(),
        )
    }, ActionButton())

    @Test
    fun nextStaysEnabledBeforeTheLastEpisodeOfALongerNextPodcast() {
        // The failing loader stands in for the network (the episode rows load their images).
        ImageManager.setImageTailor(object : ImageUrlBuilder {
            override fun load(image: Image) {}
            override fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio?) = null
        })
        ImageManager.setEnabled(true)
        // Kept in Compose state, so replacing the value recomposes the screen with the new
        // podcast.
        val state = mutableStateOf(podcast(size = 2, current = 0))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            OkooThemeDefault {
                val ui = state.value
                PodcastPlayerScreen(ui, false, ui.currentAudioSelected, 0L, 1f, onSlideValueChange = {})
            }
        }
        // Lets the first composition settle, so the check covers an update rather than the first
        // frame.
        rule.waitForIdle()

        // Index 1 of 3 leaves one episode after it, so Next must stay enabled; in the old
        // two-episode podcast, index 1 would have been the last.
        state.value = podcast(size = 3, current = 1)

        rule.onNodeWithTag("buttonNext").assertIsEnabled()
    }
}

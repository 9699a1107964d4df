/*
 * Tests the TV player rules with real Router, AppState and TvViewModel objects and an FtvPlayer
 * built as a dynamic proxy. The router receives the chosen video and its row, and the view model
 * reads them once a PlayerLifecycle around the proxy is set. The proxy keeps the session passed to
 * setVideoSession in played, so the tests can check what would play. The last test exercises
 * ThumbnailHelper alone, with an ImageUrlBuilder that spells its arguments into the URL.
 */
package fr.telrobex.kids.tv.player

import app.catalog.Video2
import app.domain.VideoTransitionHandler
import app.domain.videoviewed.SetVideoToWatchNextUseCase
import appstate.AppState
import content.HomeItem
import coordinator.Router
import fr.telrobex.kids.presentation.features.app.internal.AppViewState
import fr.telrobex.kids.presentation.features.player.PlayerViewState
import fr.telrobex.kids.tv.R
import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.core.init.FtvVideoSession
import image.Image
import image.ImageRatio
import image.ImageType
import image.ImageUrlBuilder
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.PlayerInput
import playback.PlayerLifecycle
import thumbnails.ThumbnailHelper
import viewmodels.TvViewModel

/** The TV player screen's rules: what it plays, its tunnel, and its card images. */
@RunWith(RobolectricTestRunner::class)
class TvPlayerRulesTest {

    /**
     * Null until the view model hands a session to the proxy; every test gets its own instance, so
     * it starts empty.
     */
    private var played: FtvVideoSession? = null

    /** A player that only records the session it is given. */
    private val player = Proxy.newProxyInstance(FtvPlayer::class.java.classLoader, arrayOf(FtvPlayer::class.java)) { _, method, args ->
        if (method.name == "setVideoSession") played = args[0] as FtvVideoSession?
        null
    } as FtvPlayer

    /**
     * The transition handler does nothing, so the use case can be built without any watch-next
     * storage.
     */
    private val watchNext = SetVideoToWatchNextUseCase(object : VideoTransitionHandler {
        override suspend fun handleTransition(current: Video2, next: Video2?) = Unit
    })

    private fun card(id: Long) = HomeItem(id = id, title = "card $id", imageUrl = null)

    @Test
    fun playsTheChosenVideoWithTheRestOfItsRowAsTunnel() {
        val appState = AppState()
        val router = Router(appState)
        // The row given with the chosen video becomes the tunnel the view model reports later;
        // play also moves the app state to Ready.
        router.play(PlayerInput(videoId = "4711", title = "Le loup"), row = listOf(card(1), card(2)))
        assertEquals(AppViewState.Ready, appState.current)

        val viewModel = TvViewModel(router, watchNext)
        // Before a lifecycle is set, the view model reports Idle and nothing has played.
        assertEquals(PlayerViewState.Idle, viewModel.playerViewStates().value)
        // Setting the lifecycle starts playback, and the proxy receives setVideoSession at this
        // point.
        viewModel.setPlayerLifecycle(PlayerLifecycle(player))

        assertEquals("4711", played?.video?.value)
        assertEquals("Le loup", played?.video?.title)
        assertEquals(PlayerViewState.Items(listOf(card(1), card(2))), viewModel.playerViewStates().value)
        assertNull(viewModel.errorStates().value)
    }

    @Test
    fun nothingChosenShowsTheErrorAndPlaysNothing() {
        // A router that was never asked to play leaves the view model nothing to start.
        val viewModel = TvViewModel(Router(AppState()), watchNext)
        viewModel.setPlayerLifecycle(PlayerLifecycle(player))
        assertNull(played)
        assertEquals(PlayerViewState.Empty, viewModel.playerViewStates().value)
        // The error carries a string resource id, which is compared instead of a text.
        assertEquals(R.string.tv_player_nothing_to_play, viewModel.errorStates().value?.messageRes)
    }

    @Test
    fun thumbnailResolvesImageIdsAndKeepsTheRatio() {
        val loader = object : ImageUrlBuilder {
            override fun load(image: Image) = Unit
            override fun getUrl(imageId: String, imageType: ImageType, width: Int, imageRatio: ImageRatio?) =
                "http://localhost/img/$imageId/$imageType/$width"
        }
        // An image id goes through getUrl. Ratio 16/9 is above 1, so the width stays 400 and the
        // height is 400 / (16/9) = 225.
        val byId = ThumbnailHelper.thumbnail(loader, "abc", ImageType.Thumbnail, 400, 16f / 9f)
        assertEquals("http://localhost/img/abc/Thumbnail/400", byId.url)
        assertEquals(400 to 225, byId.width to byId.height)

        // A value that is already a URL is kept as given. Ratio 0.5 is below 1, so 400 becomes the
        // height and 400 × 0.5 = 200 the width.
        val byUrl = ThumbnailHelper.thumbnail(loader, "http://localhost/x.jpg", ImageType.Thumbnail, 400, 0.5f)
        assertEquals("http://localhost/x.jpg", byUrl.url)
        assertEquals(200 to 400, byUrl.width to byUrl.height)
        // No image gives a thumbnail whose url is null.
        assertNull(ThumbnailHelper.thumbnail(loader, null, ImageType.Thumbnail, 400, 1f).url)
    }
}

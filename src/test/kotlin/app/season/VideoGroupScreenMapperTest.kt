/*
 * Checks how VideoGroupScreenMapper places a preselected media and what it shows for a group with
 * no episodes. Every interface collaborator is made by fake, so the mapper can be built without
 * real resources, and each test calls buildPreselectionInfo or buildScreen directly.
 * PreselectionItem is compared as three numbers; the third follows the preselection's tabBarIndex
 * and is 0 when there is no preselection.
 */
package app.season

import app.catalog.DeviceType
import app.catalog.EntityId
import app.catalog.Preselection
import app.catalog.Program
import app.catalog.Shelf
import app.date.SystemClock2
import app.domain.AgeProgressRepository
import app.home.HomeSliderResources
import app.tracking.action.DownloadActionHandler
import app.tracking.action.LorsaRelExecutor
import app.tracking.action.SeasonDropdownExecutor
import app.tracking.action.TabExecutor
import domain.usecases.FetchUserAgeCategoryUseCase
import expiry.ExpirationDateFormatter
import expiry.MediaDateLabelFormatter
import java.lang.reflect.Proxy
import lorsarel.internal.InteractionFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import slider.SliderEventFactory
import slider.TrackingExecutor
import videos.PreselectionItem
import videos.VideoGroupResources
import videos.VideosState

/** Rules of the program page mapper: where a preselected media lands, and a group without episodes. */
class VideoGroupScreenMapperTest {

    /**
     * Builds a java.lang.reflect.Proxy for interface T where each method answers by return type:
     * its own name for String, 5 for int, false for boolean, a fixed two-tab list for List, and
     * null otherwise. Because it is a proxy, only interfaces can be faked.
     */
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                String::class.java -> method.name
                Int::class.javaPrimitiveType -> 5
                Boolean::class.javaPrimitiveType -> false
                List::class.java -> listOf("Épisodes", "Extraits")
                else -> null
            }
        } as T

    private fun program(id: Long, editos: List<Shelf> = emptyList()) = Program(
        id = EntityId.ProgramId(id, "p$id"), title = "Programme $id", imageId = "img$id", description = null,
        color = null, soundPath = null, deeplinkPath = "/p$id", editos = editos)

    /**
     * A single resources fake serves both the screen factory and the expiration date formatter.
     */
    private fun mapper(group: Program): VideoGroupScreenMapper {
        val resources = fake<VideoGroupResources>()
        return VideoGroupScreenFactory(resources, fake<HomeSliderResources>(), DeviceType.Mobile, InteractionFactory(),
            SliderEventFactory(), FetchUserAgeCategoryUseCase(fake<AgeProgressRepository>()),
            MediaDateLabelFormatter(ExpirationDateFormatter(SystemClock2, resources)))
            .createDetailScreen(group, fake<DownloadActionHandler>(), fake<LorsaRelExecutor>(), fake<SeasonDropdownExecutor>(),
                fake<TrackingExecutor>(), fake<TabExecutor>(), null)
    }

    @Test fun mobilePreselectionCountsEveryShelfAsOneFlatList() {
        // Shelves of 3 and 2 items: the second item of the second shelf is row 1 + (3 + 1) + 1.
        val shelves = listOf(
            Shelf.ContentShelf.Program("A", listOf(program(1), program(2), program(3))),
            Shelf.ContentShelf.Program("B", listOf(program(4), program(5))))
        val mapper = mapper(program(100, shelves))

        // Media 5 in shelf B lands on row 6. Media 99 is not in B, so the row is null while tab 1
        // is kept.
        assertEquals(PreselectionItem(0, 6, 1),
            mapper.buildPreselectionInfo(Preselection("B", 5, tabBarIndex = 1), shelves, DeviceType.Mobile))
        assertEquals(PreselectionItem(0, null, 1),
            mapper.buildPreselectionInfo(Preselection("B", 99, tabBarIndex = 1), shelves, DeviceType.Mobile))
        // With no preselection, the result is the first item, no row and tab 0.
        assertEquals(PreselectionItem(0, null, 0), mapper.buildPreselectionInfo(null, shelves, DeviceType.Mobile))
    }

    @Test fun tvPreselectionOfAnUnknownShelfFallsBackToTheFirstShelf() {
        val shelves = listOf(Shelf.ContentShelf.Program("A", listOf(program(1))))
        // Shelf Z does not exist on Tv; the expected result keeps tab 1 with a null row.
        assertEquals(PreselectionItem(0, null, 1),
            mapper(program(100, shelves)).buildPreselectionInfo(Preselection("Z", 1, tabBarIndex = 1), shelves, DeviceType.Tv))
    }

    @Test fun preselectionOfAnUnknownSeasonFallsBackToTheFirstSeason() {
        // With no shelves and an unknown season name, the expected result is the first position, a
        // null row and tab 0.
        assertEquals(PreselectionItem(0, null, 0),
            mapper(program(100)).buildPreselectionInfo(Preselection("Saison 9", 1), emptyList(), DeviceType.Mobile))
    }

    @Test fun groupWithoutEpisodesGetsTheEmptyPage() {
        // A group with no episodes should map to VideosState.Empty. The cast on the next line
        // fails the test for any other state, and it lets the following lines read the empty
        // page's fields.
        val state = mapper(program(100)).buildScreen(null, null, null, "7 min", 0, app.videogroup.FloatingButtonState.Hidden)

        state as VideosState.Empty
        assertEquals("Programme 100", state.logo)
        // The logo is the program title, and the average duration string passes through unchanged.
        assertEquals("7 min", state.videoGroupItem.averageDuration)
    }
}

/*
 * Composes the program page from a fixed VideosState under Robolectric and checks that only the
 * preselected season's episodes are shown. Preselection index 1 picks Season 2, so its episodes
 * exist and Season 1's do not.
 */
package videogroup

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.home.KidsAgeGroup
import app.videogroup.FloatingButtonState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.model.ActionButton
import ui.model.Category
import ui.model.Item
import ui.model.SeasonItem
import ui.model.Section
import videos.PreselectionItem
import videos.VideoGroupItem
import videos.VideosState

/** The program page shows the preselected season's episodes of the state the presenter emits. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ProgramPageContentTest {

    /**
     * The empty rule starts no activity; it finds nodes in the content the test sets on its own
     * activity.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Only the title differs between episodes.
     */
    private fun episode(title: String) =
        Item(Category.Video(), Section.Row.RowWide, title, "", description = "", primaryAction = ActionButton())

    @Test
    fun showsThePreselectedSeasonsEpisodes() {
        val program = VideoGroupItem(
            "Program", "", "About the program", null, null, 3, null, null, null, null, null, null,
            false, null, null, null, null,
        )
        // seasonIndex is zero-based, so 1 selects Season 2.
        val state = VideosState.Videos(
            videoGroupItem = program,
            logo = "",
            tabBarItems = emptyList(),
            editos = emptyList(),
            tabBarPosition = 0,
            seasons = listOf(
                SeasonItem("Season 1", listOf(episode("Old episode")), null, Section.Row.RowWide),
                SeasonItem("Season 2", listOf(episode("Episode one"), episode("Episode two")), null, Section.Row.RowWide),
            ),
            preselection = PreselectionItem(seasonIndex = 1, mediaIndex = null, tabBarIndex = 0),
            presentationContext = KidsAgeGroup.Kids,
            isFloatingButtonVisible = false,
            floatingButtonState = FloatingButtonState.Hidden,
        )
        // setup() takes the activity through its lifecycle to resumed before content is set.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The state is wrapped in mutableStateOf; both flags are false and every callback does
            // nothing.
            videoGroupDetails(mutableStateOf<VideosState>(state), false, false, {}, {}, {}, {})
        }

        rule.onNodeWithText("Season 2").assertExists()
        // The unmerged tree is searched so that text inside nodes that merge their children's
        // semantics is matched too.
        rule.onNodeWithText("Episode one", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("Old episode", useUnmergedTree = true).assertDoesNotExist()
    }
}

/*
 * Renders a video group screen: a header, an optional tab bar and season picker, then a body list
 * whose items depend on the selected tab. A one-shot like animation and a floating participation
 * button are layered over the body in a Box aligned to the top end. VideoGroupContent keeps the
 * selected tab and the animation flag as remembered local state, and it reports tab changes upward
 * through onUpdateTabBarIndex. Tab 0 lists the videos of the preselected season and adds the
 * season dropdown, tab 1 flattens the editorial sections into one list, and any other index shows
 * an empty list.
 */
package videogroup

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import component.ColoredButton
import app.ui.component.DefaultLottieAnimation
import app.videogroup.FloatingButtonState
import fr.telrobex.zouzous.R
import ui.model.ActionButton
import ui.model.Category
import ui.model.Item
import androidx.compose.foundation.clickable
import videos.VideosState
import videogroup.header.showContent
import lorsarel.compose.ParticipationButton
import ui.theme2.AppTheme

@Composable
fun VideoGroupContent(
    state: VideosState.Videos,
    showParticipationButton: Boolean,
    onParticipationButtonClick: (FloatingButtonState.Visible) -> Unit,
    onFavoritePositionCalculated: (LayoutCoordinates) -> Unit,
    onPrimaryButtonVisible: () -> Unit,
    onUpdateTabBarIndex: (Int) -> Unit,
    videosAreLoading: Boolean
) {
    // The header's callback sets this to true and the animation's end callback sets it back to
    // false, so the full-screen overlay shows only while an animation is running.
    var displayedAnimation by remember { mutableStateOf(false) }

    // remember has no key, so preselection.tabBarIndex is read only on the first composition; a
    // later state with a different preselection does not reset the tab the user picked.
    val (tabBarIndex, setTabBarIndex) = remember {
        mutableStateOf(state.preselection.tabBarIndex)
    }

    // The tween with FastOutSlowInEasing animates the background whenever the theme's
    // tabBarBackground color changes, instead of switching it at once.
    val tabBarColor by animateColorAsState(
        AppTheme.colors.tabBarBackground,
        tween(easing = FastOutSlowInEasing),
        label = ""
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopEnd) {
        val items = when (tabBarIndex) {
            // Uses the same seasonIndex as currentSeason, so the listed videos and the dropdown
            // title always belong to one season; an index outside seasons throws
            // IndexOutOfBoundsException.
            0 -> state.seasons[state.preselection.seasonIndex].videos
            1 -> sectionItems(state)
            else -> emptyList()
        }
        // When the floating button is shown, the list's bottom padding equals the button's height,
        // so the last items can scroll clear of it.
        val bottomPadding = if (showParticipationButton) {
            AppTheme.dimens.participationButton.height
        } else {
            AppTheme.dimens.contentBottomPadding
        }

        BodyContent(
            Modifier.fillMaxSize(),
            {
                Column {
                    showContent(
                        state.videoGroupItem,
                        onFavoritePositionCalculated,
                        { displayedAnimation = true },
                        onPrimaryButtonVisible
                    )
                    // With a single tab no tab bar is drawn, so tabBarIndex keeps its preselected
                    // value.
                    if (state.tabBarItems.size > 1) {
                        tabContent(
                            state.tabBarItems,
                            tabBarIndex,
                            tabBarColor,
                            { index ->
                                setTabBarIndex(index)
                                // The local index decides which items are shown, and the caller
                                // receives the same index.
                                onUpdateTabBarIndex(index)
                            }
                        )
                    }
                    // Only tab 0 lists season videos, so the season picker is shown with that tab
                    // only.
                    if (tabBarIndex == 0) {
                        RenderSeasonDropdown(
                            Modifier.padding(start = AppTheme.dimens.horizontalPadding, top = 17.dp),
                            state
                        )
                    }
                }
            },
            items,
            state.preselection,
            bottomPadding.value,
            videosAreLoading,
            state.presentationContext
        )
        // This is declared after BodyContent, so it draws on top of the list. With iterations = 1
        // it plays once, and its end callback removes it.
        if (displayedAnimation) {
            DefaultLottieAnimation(
                modifier = Modifier.background(Color.Gray).fillMaxSize(),
                iterations = 1,
                rawRes = R.raw.like_animation,
                onAnimationEnd = { displayedAnimation = false }
            )
        }
        // This is declared last, so the button sits above both the list and the animation, pinned
        // to the bottom end.
        if (showParticipationButton) {
            ShowParticipation(
                Modifier
                    .width(AppTheme.dimens.participationButton.width)
                    .height(AppTheme.dimens.participationButton.height)
                    .align(Alignment.BottomEnd),
                state,
                onParticipationButtonClick
            )
        }
    }
}

@Composable
private fun ShowParticipation(
    modifier: Modifier = Modifier,
    state: VideosState.Videos,
    onParticipationButtonClick: (FloatingButtonState.Visible) -> Unit
) {
    val floatingButton = state.floatingButtonState
    // The smart cast gives access to the Visible fields. For any other floating button state
    // nothing is drawn, even when showParticipationButton is true.
    if (floatingButton is FloatingButtonState.Visible) {
        ParticipationButton(
            modifier
                .clickable { onParticipationButtonClick(floatingButton) }
                .clearAndSetSemantics { contentDescription = floatingButton.accessibility },
            floatingButton.text,
            floatingButton.visual,
            floatingButton.textColor,
            floatingButton.backgroundColor
        )
    }
}

@Composable
private fun RenderSeasonDropdown(modifier: Modifier, state: VideosState.Videos) {
    // The title and the optional action both come from the preselected season.
    val season = currentSeason(state)
    val action = season.action
    val title = season.title
    // Without an action there is nothing to pick, so only the season title is shown
    if (action == null) {
        SingleSeasonLabel(modifier, title)
    } else {
        SeasonDropdown(modifier, action, title)
    }
}

@Composable
fun SeasonDropdown(modifier: Modifier, action: ActionButton, selectedSeasonTitle: String) {
    // The button has a fixed size of 136 by 32 dp. Its stateDescription exposes action.description
    // to accessibility services, and a tap runs action.execute().
    ColoredButton(
        modifier.size(136.dp, 32.dp).semantics { stateDescription = action.description },
        AppTheme.colors.seasonDropdownBackground,
        { action.execute() }
    ) {
        ConstraintLayout {
            val (chevron, title) = createRefs()
            Icon(
                painter = painterResource(R.drawable.chevron_down),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp, 17.dp)
                    .padding(top = 1.dp)
                    .constrainAs(chevron) {
                        // The chevron is pinned to the right edge and centered vertically.
                        end.linkTo(parent.end)
                        linkTo(parent.top, parent.bottom)
                    },
                tint = AppTheme.colors.seasonDropdownContent
            )
            Text(
                text = selectedSeasonTitle,
                modifier = Modifier
                    .constrainAs(title) {
                        // The title fills the space between the parent's start and the chevron, so
                        // a long season name is cut to one line with an ellipsis instead of
                        // overlapping the icon.
                        end.linkTo(chevron.start)
                        start.linkTo(parent.start)
                        linkTo(parent.top, parent.bottom)
                    }
                    .padding(end = 4.dp),
                color = AppTheme.colors.seasonDropdownContent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.label.copy(fontSize = 14.sp)
            )
        }
    }
}

@Composable
private fun SingleSeasonLabel(modifier: Modifier, text: String) {
    // Shown when a season has no action. It uses fixed black text and body typography rather than
    // the dropdown's colors.
    Text(
        text = text,
        modifier = modifier,
        color = Color.Black,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.body
    )
}

// Each section contributes a title item followed by its own items
private fun sectionItems(state: VideosState.Videos): List<Item> =
    state.editos.map { section ->
        listOf(
            Item(Category.Divider, section.section, section.title ?: "", "", description = "")
        ) + section.items
    }.flatten()

/**
 * Throws IndexOutOfBoundsException when preselection.seasonIndex is outside seasons, for example
 * index 2 with only two seasons.
 */
private fun currentSeason(state: VideosState.Videos) =
    state.seasons[state.preselection.seasonIndex]

/*
 * Lays out a horizontal row of tab composables with a divider along the bottom and an indicator
 * placed from the measured tab positions. The outer box can become focusable and run a callback
 * whenever it gains focus. Inside, a SubcomposeLayout composes and measures the tabs first, then
 * reads the divider's height, then places the tabs while recording their positions. The indicator
 * is composed last, during placement, because it needs that position list.
 */
package ui.tabs

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.component.DividerOkoo
import ui.theme2.OkooTheme

/**
 * A slot-based tab row with edge padding, a minimum tab width ([tabSpacing]) and
 * [OkooTabIndicator] support.
 *
 * Each tab is a free-form composable in [tabs]. When [clickable] is true the row is
 * focusable and [onClick] runs whenever it gains focus. The indicator tracks
 * [selectedTabIndex] and is placed below the tabs, offset by the divider height.
 */
@Composable
@Suppress("LongParameterList")
fun tabRow(
    modifier: Modifier = Modifier,
    edgePadding: Dp = 15.dp,
    tabSpacing: Dp = 90.dp,
    selectedTabIndex: Int,
    indicatorColor: Color = OkooTheme.colors.primary,
    dividerColor: Color = OkooTheme.colors.surface,
    indicatorHeight: Dp = 3.dp,
    indicatorFraction: Float = 1f,
    indicatorClipped: Boolean = true,
    clickable: Boolean,
    onClick: () -> Unit = {},
    indicator: @Composable (List<OkooTabPosition>) -> Unit = {
        OkooTabIndicator(
            modifier = Modifier.tabIndicatorOffset(it[selectedTabIndex]),
            color = indicatorColor,
            visible = indicatorClipped
        )
    },
    divider: @Composable () -> Unit = {
        DividerOkoo(
            modifier = Modifier
                .fillMaxWidth()
                .height(indicatorHeight)
                .scale(indicatorFraction, 1f),
            color = dividerColor
        )
    },
    tabs: @Composable () -> Unit
) {

    // Holds the divider and the tab layout together, so the focus behaviour applies to the whole
    // row.
    Box(
        modifier = modifier.applyClickable(clickable, onClick)
    ) {
        // Draws the divider across the full width, pinned to the bottom start under the tabs.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
        ) {
            divider()
        }

        SubcomposeLayout(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .selectableGroup()
        ) { constraints ->
            val edgePaddingPx = edgePadding.roundToPx()
            // Rounded to whole pixels because placement offsets are integers.
            val tabSpacingPx = tabSpacing.roundToPx()

            // Each top-level child emitted by tabs becomes one measurable, and so one tab.
            val tabMeasurables = subcompose(TabSlot.Tabs, tabs)

            // Row height is the tallest tab's intrinsic height; with no tabs it is 0.
            val tabHeight = tabMeasurables.maxOfOrNull {
                it.maxIntrinsicHeight(Int.MAX_VALUE)
            } ?: 0

            // Every tab is at least tabSpacing wide and as tall as the tallest tab
            val tabPlaceables = tabMeasurables.map {
                // A tab measuring 60dp on its own is widened to 90dp under the default tabSpacing,
                // as far as the parent's max width allows.
                it.measure(
                    constraints.copy(
                        minWidth = tabSpacingPx,
                        minHeight = tabHeight
                    )
                )
            }

            // For example, 15dp edge padding and three 90dp tabs give 30 + 270 = 300dp, in pixels.
            val totalTabsWidth = edgePaddingPx * 2 +
                    tabPlaceables.sumOf { it.width }

            // The divider is composed again here only to read its height; this copy is not placed.
            val dividerHeight = subcompose(TabSlot.Divider, divider)
                .maxOfOrNull { it.maxIntrinsicHeight(Int.MAX_VALUE) } ?: 0

            // Height covers only the tabs; the indicator's y offset below can place it past this
            // height.
            layout(
                width = totalTabsWidth,
                height = tabHeight
            ) {
                val positions = mutableListOf<OkooTabPosition>()
                // Starts after the leading padding; the trailing padding exists only in the total
                // width.
                var x = edgePaddingPx
                for (placeable in tabPlaceables) {
                    placeable.placeRelative(x, 0)
                    // Positions are kept in tab order, so selectedTabIndex indexes them directly
                    // and must be in range.
                    positions += OkooTabPosition(
                        left = x.toDp(),
                        width = placeable.width.toDp()
                    )
                    x += placeable.width
                }

                subcompose(TabSlot.Indicator) {
                    indicator(positions)
                }.forEach {
                    // The indicator is measured at least as tall as the tabs.
                    val placeable = it.measure(constraints.copy(minHeight = tabHeight))
                    // With tabHeight 48, indicator height 48 and dividerHeight 3, y is 48 - 48 + 3
                    // = 3.
                    placeable.placeRelative(
                        x = 0,
                        y = tabHeight - placeable.height + dividerHeight
                    )
                }
            }
        }
    }

}

private fun Modifier.applyClickable(
    clickable: Boolean,
    onClick: () -> Unit
): Modifier {
    if (!clickable) return this
    // onFocusChanged comes before focusable so it sees that focusable's focus state.
    return this.onFocusChanged {
        // Runs on every change into focus, not on repeated events while focused.
        if (it.isFocused) onClick()
    }.focusable()
}

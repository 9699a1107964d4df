/*
 * Builds a tab strip from a list of TabItem entries by handing the selected index to tabRow and
 * drawing each entry with tabItem. A click reports only the tab's position back through onClick,
 * so the caller owns the selection and must pass the new index back in as selectedIndex.
 */
package videogroup

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ui.model.TabItem
import ui.tabs.tabRow
import androidx.compose.foundation.background
import ui.theme2.AppTheme

/**
 * Renders the tabs relevant to the Video Group screen.
 */
@Composable
fun tabContent(
    listTabs: List<TabItem>,
    selectedIndex: Int,
    selectedColor: Color,
    onClick: (index: Int) -> Unit,
) {
    // Padding comes before background, so the 24 dp top gap is not painted with selectedColor. The
    // indicator uses a fixed theme colour at 2 dp, and the divider lambda is empty.
    tabRow(
        modifier = Modifier.padding(top = 24.dp).background(selectedColor),
        selectedTabIndex = selectedIndex,
        indicatorColor = AppTheme.colors.selectedTab,
        indicatorHeight = 2.dp,
        clickable = false,
        divider = {},
    ) {
        // Tabs are matched to the selection by list position, so a selectedIndex outside 0 until
        // listTabs.size leaves every tab unselected.
        listTabs.forEachIndexed { index, view ->
            tabItem(
                selected = selectedIndex == index,
                text = view.title,
                unselectedColor = AppTheme.colors.tabUnselected,
                selectedColor = AppTheme.colors.tabSelected,
                selectedStyle = AppTheme.typography.tabLabel.copy(fontWeight = FontWeight.Bold),
                unselectedStyle = AppTheme.typography.tabLabel,
                onClick = { onClick(index) },
            )
        }
    }
}

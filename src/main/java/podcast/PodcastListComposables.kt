/*
 * Provides two composable blocks for use as lazy list items in the podcast list. One is a centred
 * header with a title and a subtitle, and the other is an empty spacer that fills the width. Both
 * take their sizes and text styles from AppTheme, so changing the theme changes how they look.
 */
package podcast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import fr.telrobex.zouzous.R
import ui.theme2.AppTheme

object PodcastListComposables {

    /**
     * Merging descendants lets screen readers announce the title and the subtitle as a single
     * element. The top and bottom padding come from the theme dimensions.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(top = AppTheme.dimens.paddingTop, bottom = AppTheme.dimens.paddingBottom)
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.podcastList_title),
                style = AppTheme.typography.title
            )
            Text(
                text = stringResource(R.string.podcastList_subtitle),
                style = AppTheme.typography.subtitle
            )
        }
    }

    /**
     * Draws nothing and only reserves vertical space, set by the theme's medium spacing.
     */
    val dividerContent: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppTheme.dimens.spacing.medium)
        )
    }
}

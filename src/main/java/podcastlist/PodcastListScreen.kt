/*
 * Shows the podcast list above a snackbar host. The remembered host state survives recomposition.
 * Each action message from the list launches its own coroutine in the composition's scope, because
 * showSnackbar suspends until that snackbar is dismissed.
 */
package podcastlist

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.launch
import podcast.PodcastListContent
import podcast2.PodcastItem

@Composable
fun PodcastListScreen(list: List<PodcastItem>, isRestricted: Boolean = false) {
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    PodcastListContent(list = list, isRestricted = isRestricted, onAction = {
        scope.launch {
            snackbarHostState.showSnackbar(it)
        }
    })
    SnackbarHost(snackbarHostState)
}

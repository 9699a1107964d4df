/*
 * Wraps SnackbarHost in a Box that fills its parent, so the host sits at the bottom centre.
 */
package app.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Shows the snackbars of [hostState] at the bottom centre of the screen that composes it.
 */
@Composable
fun OkooSnackbar(hostState: SnackbarHostState, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxSize is appended to it, so the box always takes
    // the full space it is given.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        SnackbarHost(hostState = hostState)
    }
}

/*
 * Ties an FtvPlayer to the host lifecycle while audio content is shown: resume and pause events go
 * to the player, and when the effect is disposed the observer is removed, the player released and
 * onDestroy called, in that order.
 */
package fr.telrobex.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * Audio-only player view. Tracks only the lifecycle (pause on background, resume
 * on foreground) and frees the player on dispose.
 */
@Composable
fun FtvPlayerAudioView(
    player: FtvPlayer,
    onDestroy: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Store up-to-date value
    val lifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> player.onResume()
                Lifecycle.Event.ON_PAUSE  -> player.onPause()
                else -> Unit
            }
        }
        // Adding an observer replays the events up to the current state, so an already resumed
        // host calls player.onResume() at once.
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
            // Release runs before onDestroy, so the callback always sees an already released
            // player.
            player.release()
            onDestroy()
        }
    }

    content()
}

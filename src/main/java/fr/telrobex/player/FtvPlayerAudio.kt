/*
 * Shows an audio player in Compose by binding to FtvPlayerService while the player is visible and
 * tearing the service down when it is hidden or asked to stop. A remembered ServiceConnection
 * receives the binder, has the service build its player, passes that player to the caller and
 * records its session. The stop lambda is shared by the visibility effect, the service's stop
 * action and view destruction. It ends the foreground state, stops and unbinds the service, and
 * clears the shared isBound and playerService state. The view renders only once playerService
 * holds a player.
 */
package fr.telrobex.player

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import fr.telrobex.player.core.init.FtvPlayerSession
import fr.telrobex.player.service.FtvPlayerService
import fr.telrobex.player.service.OnServiceActionListener
import fr.telrobex.player.util.DeviceUtil

@Composable
fun FtvPlayerAudio(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    isCollapsed: Boolean,
    backgroundColor : Color? = null,
    bottomPadding: Dp = 0.dp,
    session: FtvPlayerSession? = null,
    onSetPlayerSession: (FtvPlayer) -> Unit,
    onLeavePlayer: () -> Unit,
    onStateChanged: (isVisible: Boolean, isCollapsed: Boolean) -> Unit
) {
    val context: Context = LocalContext.current

    var playerService: FtvPlayerService? by remember { mutableStateOf(null) }
    var isBound by remember { mutableStateOf(false) }
    // Resets to the session argument whenever that argument changes, and is replaced by the
    // player's own session once the service connects.
    var currentSession by remember(session) { mutableStateOf(session) }

    val intent = remember {
        Intent(context, FtvPlayerService::class.java)
    }

    // Does nothing unless bound, so a hide followed by a destroy unbinds only once;
    // isLeaveFullScreen is true for the service stop action and view destruction, and false when
    // the player is just hidden.
    val stopService: (isLeaveFullScreen: Boolean, connection: ServiceConnection) -> Unit =
        { isLeaveFullScreen: Boolean, connection: ServiceConnection ->
            if (isBound) {
                // API 24 (N) and later use the int-flag overload; older releases use the
                // deprecated boolean form.
                if (DeviceUtil.hasSdkVersion(Build.VERSION_CODES.N)) {
                    playerService?.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                } else {
                    @Suppress("DEPRECATION")
                    playerService?.stopForeground(true)
                }
                context.stopService(intent)
                context.unbindService(connection)
                isBound = false
                playerService = null

                if (isLeaveFullScreen) {
                    onLeavePlayer()
                }
            }
        }

    val bindService = remember {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                isBound = true
                // The cast assumes the service returns its LocalBinder; any other binder throws
                // ClassCastException.
                val binder = service as FtvPlayerService.Companion.LocalBinder

                // Captured so the listener can hand this same connection to stopService when the
                // service requests a stop.
                val serviceConnection = this
                playerService = binder.getService(object : OnServiceActionListener {
                    override fun onActionStop() {
                        stopService(true, serviceConnection)
                    }
                })

                // The player must be created before it is read; if it stays null, neither callback
                // runs.
                playerService?.instantiatePlayer(context)
                playerService?.player?.let { player ->
                    onSetPlayerSession(player)
                    currentSession = player.getPlayerSession()
                }
            }

            /**
             * Clears the state and tells the caller to leave, without calling unbindService.
             */
            override fun onServiceDisconnected(name: ComponentName?) {
                isBound = false
                playerService = null

                onLeavePlayer()
            }
        }
    }

    // Runs again only when isVisible changes: true binds, false stops without leaving.
    LaunchedEffect(key1 = isVisible) {
        if (isVisible) {
            startService(
                context = context,
                intent = intent,
                connection = bindService
            )
        } else {
            stopService(false, bindService)
        }
    }

    // playerService is Compose state, so setting it in onServiceConnected recomposes and shows the
    // view.
    playerService?.player?.let { player ->
        FtvPlayerAudioView(
            player = player,
            onDestroy = { stopService(true, bindService) },
            content = player.getPlayerAudioContent(
                modifier = modifier,
                backgroundColor = backgroundColor,
                bottomPadding = bottomPadding,
                isVisible = isVisible,
                isCollapsed = isCollapsed,
                onSetVisibility = onLeavePlayer,
                onStateChanged = onStateChanged
            )
        )
    }
}

/**
 * Only binds; BIND_AUTO_CREATE creates the service if it is not already running.
 */
private fun startService(
    context: Context,
    intent: Intent,
    connection: ServiceConnection
) {
    context.bindService(
        intent,
        connection,
        Context.BIND_AUTO_CREATE
    )
}

/*
 * Turns player callbacks and lifecycle resume and pause into PlayerEvent values on a shared flow.
 * Every event goes through emit, which may first start an auto-hide timer and then publishes the
 * event from a coroutine launched in the given scope. The last video passed to onNewVideoSet is
 * kept so that onMediaStarted can report it.
 */
package fr.telrobex.kids.player.ftvcommon.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.player3.PlayerEvent
import fr.telrobex.player.FtvPlayerListener
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.video.StopCause
import fr.telrobex.player.ui.FtvPlayerControllerButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class FtvPlayerEventsProvider(private val scope: CoroutineScope) : LifecycleObserver, FtvPlayerListener {

    /**
     * A replay of 1 lets a collector that subscribes late still receive the most recent event.
     */
    private val mutableEvents: MutableSharedFlow<PlayerEvent> = MutableSharedFlow(replay = 1)
    val events: Flow<PlayerEvent> = mutableEvents.asSharedFlow()

    private var autoHideJob: Job? = null
    /**
     * Set only by onNewVideoSet; while it is null, onMediaStarted emits nothing.
     */
    private var currentVideo: FtvVideo? = null

    override fun onNewVideoSet(video: FtvVideo) {
        currentVideo = video
    }

    override fun onPositionUpdated(position: Int, video: FtvVideo?) {
        video?.let {
            emit(PlayerEvent.VideoPositionUpdated(video.value, position = position))
        }
    }

    override fun onToggleControls(visible: Boolean) {
        // Shown controls map to Idle, which starts the auto-hide timer; hidden controls map to
        // Loading.
        emit(if (visible) PlayerEvent.Idle else PlayerEvent.Loading)
    }

    override fun onItemClick(ftvPlayerControllerButton: FtvPlayerControllerButton) {
        super.onItemClick(ftvPlayerControllerButton)
        // PLAY maps to Buffering and PAUSE maps to Released; other buttons emit nothing.
        when (ftvPlayerControllerButton) {
            FtvPlayerControllerButton.PLAY -> emit(PlayerEvent.Buffering)
            FtvPlayerControllerButton.PAUSE -> emit(PlayerEvent.Released)
            else -> {}
        }
    }

    override fun onError(exception: FtvPlayerException, video: FtvVideo?) {
        video?.let {
            emit(PlayerEvent.VideoError(video.value))
        }
    }

    /**
     * Emits a resume event when the observed lifecycle resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        emit(PlayerEvent.Resumed)
    }

    /**
     * Emits a pause event when the observed lifecycle pauses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        emit(PlayerEvent.Paused)
    }

    override fun onMediaStarted() {
        currentVideo?.let {
            emit(PlayerEvent.VideoStarted(it.value))
        }
    }

    override fun onMediaCompleted(video: FtvVideo?) {
        video?.let {
            emit(PlayerEvent.VideoComplete(it.value))
        }
    }

    override fun onMediaStopped(video: FtvVideo?, position: Int, cause: StopCause) {
        video?.let {
            emit(PlayerEvent.VideoStopped(it.value))
        }
    }

    private fun emit(event: PlayerEvent) {
        scheduleAutoHide(event)
        // Each event is published in its own coroutine, so this method returns without waiting for
        // collectors.
        scope.launch {
            mutableEvents.emit(event)
        }
    }

    // Controls shown or playback started: hide the controls again after 5 seconds.
    private fun scheduleAutoHide(event: PlayerEvent) {
        if (event is PlayerEvent.Idle || event is PlayerEvent.VideoStarted) {
            // Cancelling the earlier timer restarts the countdown, so a second Idle at 3 s moves
            // the hide from 5 s to 8 s.
            autoHideJob?.cancel()
            autoHideJob = scope.launch {
                delay(5000)
                // Loading is neither Idle nor VideoStarted, so this emit does not schedule another
                // timer.
                emit(PlayerEvent.Loading)
            }
        }
    }
}

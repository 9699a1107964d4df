/*
 * Turns streaming events into hits and sends each hit in its own coroutine, either over the
 * network or to a disconnected sender, depending on reachability. Events that arrive before an
 * auth response with a non-blank cmsVI are buffered and then replayed by one coroutine once the
 * constructor's auth request answers. Full-access events go through a reducer in standard mode, or
 * through a compact path that emits only PLAY hits when replaying while unreachable. Each emitted
 * hit bumps the session counter and records its position as the next previous position. A mutex
 * serialises event handling and flushing, and a STOP event or a terminating flush ends the
 * session.
 */
package app.session

import android.net.Uri
import android.util.Log
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse
import fr.evdevio.streamingtagkotlin.hit.Hit
import fr.evdevio.streamingtagkotlin.hit.StreamingEvent
import auth.AuthLevel
import auth.AuthService
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.model.ContentSource
import java.util.Collections
import streaming.EventState
import streaming.EventType
import streaming.ReplayMode
import app.environment.model.ReachabilityType
import streaming.TransmissionType
import params.ParamKey
import sender.HitSender
import app.fenvinix.DisconnectedHitSender
import app.fenvinix.NetworkHitSender
import app.environment.EnvironmentDataProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Acts as the reducer's listener, so hits that the reducer emits re-enter through onReducedHit.
 */
class Session : HitReducer.Listener {
    private val auth: AuthService
    private val serial: String
    private var hitReducer: HitReducer
    var networkHitSender: HitSender
        private set
    private val disconnectedHitSender: HitSender
    private val environmentDataProvider: EnvironmentDataProvider
    private val timeoutMillis: Long

    companion object {
        private const val TAG = "SESSION"
    }

    var authResponse: AuthResponse? = null

    /**
     * Rank used for the next hit whose event carries none. It starts at 1 by default and is
     * incremented after every processed event.
     */
    private var sessionCounter: Int
    /**
     * Position of the last processed hit, used as the default previous position for the next one.
     */
    private var previousPosition: Int
    /**
     * Holds events received before a usable auth response exists. On replay the list is swapped
     * out rather than cleared.
     */
    private var streamingEvents: ArrayList<StreamingEvent>

    /**
     * State of the last handled compact event.
     */
    private var lastCompactEventState: EventState? = null

    /**
     * Once true, send and submitHits only log and drop their input.
     */
    var isTerminated: Boolean

    //Jobs of the hits being sent
    private val sendings: MutableList<Job>

    //Guards event handling and the list of sendings
    private val mutex: Mutex

    //Coroutine scope for submission coroutines
    private val scope: CoroutineScope

    /**
     * Every collaborator can be injected. When no auth response is given, auth is requested right
     * away with the serial.
     */
    constructor(
            auth: AuthService,
            environmentDataProvider: EnvironmentDataProvider,
            serial: String,
            authResponse: AuthResponse? = null,
            sessionCounter: Int = 1,
            previousPosition: Int = 0,
            hitReducer: HitReducer = HitReducerImpl(),
            streamingEvents: ArrayList<StreamingEvent> = ArrayList(),
            lastCompactEventState: EventState? = null,
            networkHitSender: HitSender = NetworkHitSender(environmentDataProvider),
            disconnectedHitSender: HitSender = DisconnectedHitSender(),
            mutex: Mutex = Mutex(),
            scope: CoroutineScope = CoroutineScope(Dispatchers.IO),
            sendings: MutableList<Job> = Collections.synchronizedList(mutableListOf()),
            terminated: Boolean = false
    ) {
        this.auth = auth
        this.environmentDataProvider = environmentDataProvider
        this.serial = serial
        this.authResponse = authResponse
        // Limits the body of each sending coroutine to 8 seconds.
        timeoutMillis = 8000L

        this.sessionCounter = sessionCounter
        this.previousPosition = previousPosition
        this.streamingEvents = streamingEvents
        this.lastCompactEventState = lastCompactEventState

        this.hitReducer = hitReducer
        // Registers this session so the reducer can call back onReducedHit.
        this.hitReducer.attach(this)

        this.networkHitSender = networkHitSender
        this.disconnectedHitSender = disconnectedHitSender

        this.isTerminated = terminated

        this.mutex = mutex
        this.scope = scope
        this.sendings = sendings

        if (authResponse == null) {
            auth.requestAuth(serial) {
                Log.d(TAG, "Received auth response. Type: ${it.responseType} - CMSVI: ${it.cmsVI}")
                // A response already set meanwhile, for example by submitHits, is kept. The
                // buffered events are replayed either way.
                if (this.authResponse == null) this.authResponse = it
                sendBufferedEvents()
            }
        }
    }

    /**
     * Requires a non-null user info provider and auth response. Rank and previous position come
     * from the event when present, otherwise from the session. A missing or unknown transmission
     * type falls back to STANDARD.
     */
    private fun buildHit(streamingEvent: StreamingEvent): Hit {
        val uri = resolveUri(streamingEvent.userInfoProvider!!.partnerName)

        val transmissionType = TransmissionType.fromValue(environmentDataProvider.dataMap[ParamKey.TRANSMISSION_TYPE])
        return Hit(streamingEvent.userInfoProvider!!,
            environmentDataProvider.dataMap,
            streamingEvent,
            uri,
            streamingEvent.rank ?: sessionCounter,
            streamingEvent.previousPosition ?: previousPosition,
            authResponse!!,
            transmissionType
                ?: TransmissionType.STANDARD)
    }

    private fun processEvent(event: StreamingEvent) {
        val hit = buildHit(event)
        doSend(hit)
        // For example, with the counter at 3 and a hit at position 120, the next event without its
        // own values gets rank 4 and previous position 120.
        sessionCounter ++
        previousPosition = hit.streamingEvent.position

    }

    /**
     * When unreachable, the compact collect URI is used. When reachable with a GENERATED response
     * and a non-blank partner name, that name is parsed as the URI. Otherwise the standard collect
     * URI is used.
     */
    private fun resolveUri(fallbackUrl: String?): Uri {
        var uri = authResponse!!.collectUri
        if (!environmentDataProvider.isReachable) uri = authResponse!!.compactCollectUri
        else if (fallbackUrl != null &&
            fallbackUrl.isNotBlank() &&
            authResponse!!.responseType == ContentSource.GENERATED
        ) Uri.parse(fallbackUrl)?.also { uri = it }
        return uri
    }

    /**
     * Start a new coroutine to send the hit.
     */
    private fun doSend(hit: Hit) {
        // Declared before the launch so the coroutine can remove its own job from the sendings
        // list.
        var job: Job? = null
        job = scope.launch {
            withTimeoutOrNull(timeoutMillis) {
                if (environmentDataProvider.isReachable) {
                    networkHitSender.sendHit(hit) {
                        // Only timeout and no-connection errors switch the environment to
                        // disconnected mode, so later events take the compact path. Other errors
                        // are only logged.
                        if (it is TimeoutError || it is NoConnectionError) {
                            Log.d(TAG, "Hit timeout or connection error ==> Switch to disconnected mode")
                            environmentDataProvider.setTransmissionType(TransmissionType.DISCONNECTED)
                            environmentDataProvider.setReachability(ReachabilityType.NOT_REACHABLE)
                            disconnectedHitSender.sendHit(hit)
                        } else Log.w(TAG, "Unable to send hit. Hit won't be registered as a disconnected hit.", it)
                    }
                } else {
                    disconnectedHitSender.sendHit(hit)
                    // Refreshing the environment after a disconnected send lets a later event find
                    // the network reachable again.
                    environmentDataProvider.fetchData() //Refresh the environment data
                }
                // Not under the mutex: flush holds it while it joins these jobs.
                sendings.remove(job)
            }
        }
        // Registering the job here lets flush join it.
        sendings.add(job)
    }

    /**
     * Send the buffered events when the authentication response is received.
     */
    private fun sendBufferedEvents() {
        Log.d(TAG, "Sending buffered events: ${streamingEvents.size}")
        // One coroutine replays them, in the order they came.
        val buffered = streamingEvents
        scope.launch { buffered.forEach { send(it) } }
        streamingEvents = ArrayList()
    }

    private fun handleCompactEvent(event: StreamingEvent) {
        Log.d(TAG, "Handle compact event: $event")
        if (event.eventType == EventType.POLLING) return //Nothing to do with polling hits in compact mode.

        // Because && binds tighter than ||, the session's first hit is always sent. Otherwise a
        // hit is sent only for a STOP or PAUSE at a new position, and it is rewritten as PLAY. For
        // example, a PAUSE at 90 with a previous position of 30 sends a PLAY hit at 90.
        if (
                sessionCounter == 1 || event.position != previousPosition &&
                (event.eventState == EventState.STOP || event.eventState == EventState.PAUSE)
        ) processEvent(StreamingEvent(event.position, event.offset, EventState.PLAY, event.eventType, event.userInfoProvider, event.previousPosition, event.rank))
        else if (event.eventState == EventState.PLAY && lastCompactEventState == EventState.PAUSE) previousPosition = event.position //Create a marker of resuming from pause. The next event will use this position as a start marker.
        // Remembered so the next compact event can detect a resume from pause.
        lastCompactEventState = event.eventState
    }

    /**
     * Send the given hits
     */
    private fun sendHits(list: List<Hit>) {
        // Hits are sent in order. The first STOP hit ends the session at once, skipping the rest
        // and the flush.
        Log.d(TAG, "Sending ${list.size} made hits in session ${authResponse?.cmsVI ?: "unknown"}.")

        for (hit in list) {
            doSend(hit)
            if (hit.streamingEvent.eventState == EventState.STOP) {
                Log.d(TAG, "Session ${authResponse?.cmsVI ?: "unknown"} ends.")
                isTerminated = true
                return
            }
        }

        // When no STOP hit occurs, the session terminates only after all outstanding sends finish.
        scope.launch { flush(true) }
    }

    /**
     * Handle the event sent through the SDK.
     */
    private fun handleEvent(event: StreamingEvent) {
        // Relies on send having checked that an auth response exists.
        if (authResponse!!.access != AuthLevel.FULL) return //Only full access is authorized to send hits.

        // Values are filled in only when both are missing, so an event carrying either one keeps
        // what it has.
        if (event.previousPosition == null && event.rank == null) { //Assign the current rank and position to events without them
            event.rank = sessionCounter
            event.previousPosition = previousPosition
        }
        // The compact path applies only to replay content while the network is unreachable.
        if (!environmentDataProvider.isReachable && event.userInfoProvider!!.streamingType == ReplayMode.REPLAY) {
            environmentDataProvider.setTransmissionType(TransmissionType.DISCONNECTED)
            handleCompactEvent(event)
        } else {
            environmentDataProvider.setTransmissionType(TransmissionType.STANDARD)
            handleStandardEvent(event)
        }
        if (event.eventState == EventState.STOP) {
            Log.d(TAG, "Session ${authResponse?.cmsVI ?: "unknown"} ends.")
            isTerminated = true
        }
    }

    private fun handleStandardEvent(event: StreamingEvent) {
        Log.d(TAG, "Handle standard event: $event")
        var e = event
        if (e.eventType == EventType.POLLING) {
            // While reducing, a polling event takes the state of the reducer's current event.
            if (hitReducer.isReducing()) e = StreamingEvent(e.position, e.offset, hitReducer.currentEvent()!!.eventState, e.eventType, e.userInfoProvider, e.previousPosition, e.rank)
            processEvent(e)
        }
        else if (e.eventState == EventState.STOP) {
            // A STOP is sent immediately, and the reducer is cleared so no reduced hit follows it.
            processEvent(e)
            hitReducer.clear()
        } else if (!hitReducer.isReducing()) {
            // The first non-polling event is sent and starts reduction. Later ones only update the
            // reducer, which emits hits through onReducedHit.
            processEvent(e)
            hitReducer.start(e)
        } else hitReducer.update(e)
    }

    /**
     * Coroutine suspending until the list of hits sent is emptied.
     */
    suspend fun flush(terminate: Boolean = false): AuthResponse? {
        Log.d(TAG, "Flushing session ${authResponse?.cmsVI ?: "unknown"}.")
        // Holding the mutex blocks event handling while waiting. The snapshot is needed because
        // finishing coroutines remove themselves from the list.
        return mutex.withLock {
            sendings.toList().joinAll()
            if (terminate) isTerminated = true
            authResponse
        }
    }

    /**
     * Send any event to this session.
     */
    suspend fun send(streamingEvent: StreamingEvent) {
        // Buffering happens outside the mutex, and only handling of authenticated events is
        // serialised.
        if (isTerminated) Log.d(TAG, "Trying to send event in terminated session: $streamingEvent")
        else if (authResponse == null || authResponse?.cmsVI.isNullOrBlank()) streamingEvents.add(streamingEvent).also { Log.d(TAG, "Buffering event. Buffer size:${streamingEvents.size}") }
        else mutex.withLock { handleEvent(streamingEvent) }
    }

    /**
     * With requestAuth, a fresh auth is requested. Only a PROVIDED response replaces both the
     * session's response and each hit's response, and the hits are sent either way.
     */
    fun submitHits(hits: List<Hit>, requestAuth: Boolean) {
        if (isTerminated) Log.d(TAG, "Trying to send hit in terminated session.")
        else if (requestAuth) {
            auth.requestAuth(serial) {
                Log.d(TAG, "Received auth response to send hits. Type: ${it.responseType} - CMSVI: ${it.cmsVI} (old: ${authResponse?.cmsVI})")
                if (it.responseType == ContentSource.PROVIDED) {
                    authResponse = it
                    hits.forEach { h -> h.authResponse = it }
                }
                sendHits(hits)
            }
        } else sendHits(hits)
    }

    /**
     * Goes through processEvent, so reduced hits advance the counter and position like direct
     * hits.
     */
    override fun onReducedHit(reducedHitEvent: StreamingEvent) {
        processEvent(reducedHitEvent)
    }
}

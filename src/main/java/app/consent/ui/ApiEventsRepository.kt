/*
 * Collects consent and UI events and posts them as JSON to the events endpoint, batching whatever
 * could not be sent yet. Each public send method builds an event through the factory and hands it
 * to queueEvent. queueEvent either parks the event in queuedEvents while a request is in flight,
 * or adds it to pendingEvents and posts the whole pending list. The listener callbacks close the
 * round trip: onPayloadUpdated drops the sent batch and sends what queued up meanwhile,
 * onPayloadReceived keeps pending for a later try, and onInternetDetected flushes when
 * connectivity returns. Changes to the two event lists and the sending flag happen under the
 * instance lock.
 */
package app.consent.ui

import com.google.gson.Gson

import io.didomi.sdk.Log
import io.didomi.sdk.apiEvents.ApiEventType
import io.didomi.sdk.apiEvents.ConsentAskedApiEventParameters
import io.didomi.sdk.apiEvents.ConsentGivenApiEventParameters

import java.util.ArrayList

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

class ApiEventsRepository(
    private val apiEventsFactory: ApiEventFactory,
    private val connectivityHelper: NetworkMonitor,
    private val contextHelper: ApiConfig,
    private val httpRequestHelper: JsonHttpClient,
    private val requiredIds: RequiredIds,
    private val noticePosition: String,
    private val coroutineDispatcher: CoroutineDispatcher
) : JsonListener, ConnectivityListener {

    /**
     * True from the moment a batch is posted until one of the JSON listener callbacks runs; while
     * it is set, new events go to queuedEvents, so pendingEvents stays equal to the batch in
     * flight.
     */
    private var sending = false
    /**
     * Events not yet confirmed as sent; they are posted as one batch and cleared only by
     * onPayloadUpdated, so a failed batch goes out again together with later events.
     */
    private val pendingEvents = ArrayList<UserSnapshot>()
    /**
     * Events that arrived while a request was in flight; they move into pendingEvents once that
     * request ends, whatever its outcome.
     */
    private val queuedEvents = ArrayList<UserSnapshot>()

    private val gson = Gson()
    /**
     * Types already fired by the once-only send methods; the set lives as long as the instance, so
     * each of those types is queued at most once per repository, while CONSENT_GIVEN is never
     * recorded here.
     */
    private val firedEventTypes = mutableSetOf<ApiEventType>()

    @Synchronized
    private fun queueEvent(event: UserSnapshot) {
        // Events for which isUserSampled() returns true are dropped without being stored anywhere.
        if (event.isUserSampled()) {
            return
        }

        if (sending) {
            queuedEvents.add(event)
            return
        }

        pendingEvents.add(event)

        // When offline, the event stays in pendingEvents and the failure callback resets the flag,
        // so onInternetDetected or the next queued event can post it later.
        if (!connectivityHelper.hasConnectivity()) {
            onPayloadReceived(null)
            return
        }

        sending = true

        // Posts every pending event, including ones kept from earlier failed attempts; for
        // example, A stays pending after going in offline, then B arrives online and one array
        // holding A and B is sent.
        sendEvents(*pendingEvents.toTypedArray())
    }

    override fun onInternetDetected() {
        synchronized(this) {
            // Skipped while a request is in flight, because that request's success callback
            // flushes anyway.
            if (!sending) {
                moveQueuedToPending()
                flushPending()
            }
        }
    }

    /**
     * queueEvent also calls this directly with null when there is no connectivity.
     */
    override fun onPayloadReceived(jsonObject: JSONObject?) {
        synchronized(this) {
            // Sending failed, move these back to the pending queue
            sending = false
            Log.i("API events queued because previous sending failed")

            // Queued events join pending but nothing is sent here; they go out with the next
            // queueEvent or onInternetDetected.
            moveQueuedToPending()
        }
    }

    override fun onPayloadUpdated(jsonObject: JSONObject) {
        synchronized(this) {
            // Sending succeeded, remove pending items
            sending = false
            Log.i("API events sent")

            // Clearing everything is valid because queueEvent adds nothing to pendingEvents while
            // sending is true; for example, A is posted, B and C arrive meanwhile into
            // queuedEvents, and on success A is cleared and B and C go out as a two-element array.
            clearPending()
            moveQueuedToPending()
            flushPending()
        }
    }

    private fun moveQueuedToPending() {
        // Move queued events to the pending queue
        if (queuedEvents.isNotEmpty()) {
            pendingEvents.addAll(queuedEvents)
            queuedEvents.clear()
        }
    }

    private fun clearPending() {
        // Clear pending events
        if (pendingEvents.isNotEmpty()) {
            pendingEvents.clear()
        }
    }

    private fun flushPending() {
        // Flush pending events if possible
        val toSend = pendingEvents.toList()
        if (toSend.isNotEmpty()) {
            sending = true

            sendEvents(*toSend.toTypedArray())
        }
    }

    fun sendConsentGiven(
        enabledPurposeIds: Set<String>,
        disabledPurposeIds: Set<String>,
        enabledLegitimatePurposeIds: Set<String>,
        disabledLegitimatePurposeIds: Set<String>,
        enabledVendorIds: Set<String>,
        disabledVendorIds: Set<String>,
        enabledLegIntVendorIds: Set<String>,
        disabledLegIntVendorIds: Set<String>,
        previousEnabledPurposeIds: Set<String>,
        previousDisabledPurposeIds: Set<String>,
        previousEnabledLegitimatePurposeIds: Set<String>,
        previousDisabledLegitimatePurposeIds: Set<String>,
        previousEnabledVendorIds: Set<String>,
        previousDisabledVendorIds: Set<String>,
        previousEnabledLegIntVendorIds: Set<String>,
        previousDisabledLegIntVendorIds: Set<String>,
        consentStringV2: String?
    ) {
        // Each ConsentStatus takes the disabled IDs first and the enabled IDs second. The eight
        // statuses go in as current purposes, current legitimate-interest purposes, previous
        // purposes and previous legitimate-interest purposes, then the same four for vendors.
        val parameters = ConsentGivenApiEventParameters(
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledPurposeIds,
                enabledPurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegitimatePurposeIds,
                enabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledPurposeIds,
                previousEnabledPurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegitimatePurposeIds,
                previousEnabledLegitimatePurposeIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledVendorIds,
                enabledVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                disabledLegIntVendorIds,
                enabledLegIntVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledVendorIds,
                previousEnabledVendorIds
            ),
            ConsentGivenApiEventParameters.ConsentStatus(
                previousDisabledLegIntVendorIds,
                previousEnabledLegIntVendorIds
            ),
            consentStringV2
        )
        // Not deduplicated, so every call queues a new CONSENT_GIVEN event.
        queueEvent(apiEventsFactory.createApiEvent(ApiEventType.CONSENT_GIVEN, parameters))
    }

    /**
     * Changes neither the lists nor the sending flag; callers inside the class set sending before
     * calling it.
     */
    fun sendEvents(vararg apiEvents: UserSnapshot) {
        // A single event is sent as an object, several as an array
        val params = if (apiEvents.size == 1) gson.toJson(apiEvents[0]) else gson.toJson(apiEvents)

        // The POST runs on the injected dispatcher, so this returns before the request finishes
        // and the result comes back through this repository's JsonListener methods; a new scope is
        // created per call and not kept.
        CoroutineScope(coroutineDispatcher).launch {
            // The path "events" is appended to the configured API URL with no separator added.
            httpRequestHelper.doPostCall(contextHelper.apiUrl + "events", params, this@ApiEventsRepository)
        }
    }

    fun sendConsentAsked() {
        // Fires once per instance; later calls do nothing even if the first event was dropped by
        // sampling, since the type is recorded either way.
        if (!firedEventTypes.contains(ApiEventType.CONSENT_ASKED)) {
            // The ID lists are read from requiredIds at call time, together with the notice
            // position given to the constructor.
            val parameters = ConsentAskedApiEventParameters(
                requiredIds.consentPurposes,
                requiredIds.legIntPurposes,
                requiredIds.consentVendors,
                requiredIds.legIntVendors,
                noticePosition
            )

            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.CONSENT_ASKED, parameters))
            firedEventTypes.add(ApiEventType.CONSENT_ASKED)
        }
    }

    fun sendPageView() {
        if (!firedEventTypes.contains(ApiEventType.PAGE_VIEW)) {
            // PAGE_VIEW and the UI action events below carry no parameters.
            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.PAGE_VIEW, null))
            firedEventTypes.add(ApiEventType.PAGE_VIEW)
        }
    }

    fun sendPurposeChanged() {
        if (!firedEventTypes.contains(ApiEventType.UI_ACTION_PURPOSE_CHANGED)) {
            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_PURPOSE_CHANGED, null))
            firedEventTypes.add(ApiEventType.UI_ACTION_PURPOSE_CHANGED)
        }
    }

    fun sendPurposesShown() {
        if (!firedEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_PURPOSES)) {
            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_SHOWN_PURPOSES, null))
            firedEventTypes.add(ApiEventType.UI_ACTION_SHOWN_PURPOSES)
        }
    }

    fun sendVendorsShown() {
        if (!firedEventTypes.contains(ApiEventType.UI_ACTION_SHOWN_VENDORS)) {
            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_SHOWN_VENDORS, null))
            firedEventTypes.add(ApiEventType.UI_ACTION_SHOWN_VENDORS)
        }
    }

    fun sendVendorChanged() {
        if (!firedEventTypes.contains(ApiEventType.UI_ACTION_VENDOR_CHANGED)) {
            queueEvent(apiEventsFactory.createApiEvent(ApiEventType.UI_ACTION_VENDOR_CHANGED, null))
            firedEventTypes.add(ApiEventType.UI_ACTION_VENDOR_CHANGED)
        }
    }
}

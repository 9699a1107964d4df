/*
 * Syncs local consent state with a remote sync endpoint for an identified organization user.
 * doSync first checks shouldSync: sync enabled, a non-blank organization user id, and enough days
 * since the last sync. fetchSyncResponse then builds a JSON request and turns the callback-based
 * HTTP client into a suspend call that returns an ApiResult. Depending on that result, remote
 * consents are applied locally, the last sync time is stored and a SyncDoneEvent is sent, or only
 * a SyncErrorEvent is raised. blockingSync runs this on the caller's thread, and nonBlockingSync
 * launches it on the injected dispatcher.
 */
package app.consent.ui

import com.google.gson.Gson
import io.didomi.sdk.Log
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncRequest
import io.didomi.sdk.user.sync.model.SyncResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class SyncRepository(
    configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentManager,
    private val apiEventsRepository: ApiEventsRepository,
    private val eventsRepository: EventsRepository,
    private val httpRequestHelper: JsonHttpClient,
    private val organizationUserRepository: ItemHolder,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * This is read from the app configuration on the first isEnabled call and cached after that.
     * doSync does not use it and checks syncParams.config.enabled instead.
     */
    private val enabledLazy: Lazy<Boolean> = lazy {
        configurationRepository.appConfig.syncConfig.enabled
    }

    private val gson: Gson = Gson()

    /**
     * Record successful sync and dispatch the sync done event
     */
    private fun finishSync() {
        // The last-sync time is stored with the current organization user id before persistConsent
        // is called, and the done event is sent only after both.
        val utcDateTime = DateTimeUtils.now()
        consentRepository.setLastSync(utcDateTime, organizationUserRepository.item?.id)
        consentRepository.persistConsent()
        TimeMeasure.logSinceLast("Syncing done")
        sendSyncDoneEvent()
    }

    /**
     * Sync consents from the remote and optionally update the local ones
     */
    suspend fun doSync(syncParams: SyncParams) {
        // Skipping still sends a SyncDoneEvent, so listeners get a sync outcome even when no
        // request is made.
        if (!shouldSync(syncParams.config.enabled, syncParams.config.frequency, syncParams.lastSyncDate)) {
            // Send a sync done event in all cases
            sendSyncDoneEvent()
            return
        }

        TimeMeasure.logSinceLast("Syncing user status from server")
        val syncResponse = fetchSyncResponse(syncParams)
        when {
            syncResponse.isError -> {
                // A 404 NotFound arrives as UserConsentException and is treated as a new user, so
                // nothing is applied but the sync is still recorded. Any other error, including
                // parse failures, only raises a SyncErrorEvent and leaves the last-sync date
                // unchanged.
                when (syncResponse.getError()) {
                    is UserConsentException -> {
                        TimeMeasure.logSinceLast("User status is unknown from server (new user). Doing nothing.")
                        finishSync()
                    }
                    else -> {
                        TimeMeasure.logSinceLast("Failing syncing user status (invalid response). Doing nothing.")
                        eventsRepository.triggerEvent(SyncErrorEvent(syncResponse.getError().message))
                    }
                }
            }
            // This branch is reached only for non-error results, so getResult does not throw here.
            // synced must be exactly true; a null counts as not synced.
            syncResponse.getResult().synced == true -> {
                TimeMeasure.logSinceLast("User status is already up to date from server. Doing nothing.")
                finishSync()
            }
            else -> {
                // The server's consents are converted to status parameters and applied locally. A
                // response missing user, token or consents is reported as invalid, and finishSync
                // is not called.
                syncResponse.getResult().user?.token?.consents?.let { consents ->
                    val params = UserStatusParameters.fromConsents(consents)
                    consentRepository.applyConsentParameters(
                        params,
                        apiEventsRepository,
                        eventsRepository
                    )
                    TimeMeasure.logSinceLast("Local user status was updated.")
                    finishSync()
                } ?: run {
                    TimeMeasure.logSinceLast("Error syncing user status (${syncResponse}). Doing nothing.")
                    eventsRepository.triggerEvent(SyncErrorEvent("Response invalid"))
                }
            }
        }
    }

    /**
     * Example: enabled true, user id "abc", frequency 7 and a last sync 3 days ago gives false,
     * because isSyncDue needs at least 7 days. A null or blank user id always gives false.
     */
    fun shouldSync(enabled: Boolean, frequency: Int, lastSyncDate: Date?) = enabled && organizationUserRepository.item?.id?.isNotBlank() == true && isSyncDue(frequency, lastSyncDate)

    /**
     * Fetch user data from the sync endpoint
     */
    suspend fun fetchSyncResponse(syncParams: SyncParams): ApiResult<SyncResponse> = suspendCoroutine { continuation ->
        val token = RequestToken(
            created = DateTimeUtils.formatIso(syncParams.created) ?: "",
            updated = DateTimeUtils.formatIso(syncParams.updated) ?: "",
            consentPurposes = syncParams.consentPurposes,
            liPurposes = syncParams.liPurposes,
            consentVendors = syncParams.consentVendors,
            liVendors = syncParams.liVendors
        )
        // The organization user item is checked by type. KeyInfo supplies algorithm, secret id and
        // expiration, the hash params supply salt and digest, and the encryption params supply the
        // initialization vector. Fields whose type does not match stay null.
        val user = RequestUser(
            id = syncParams.userId,
            organizationUserId = organizationUserRepository.item?.id ?: "",
            algorithm = (organizationUserRepository.item as? KeyInfo)?.algorithm,
            secretId = (organizationUserRepository.item as? KeyInfo)?.secretId,
            salt = (organizationUserRepository.item as? UserAuthWithHashParams)?.salt,
            digest = (organizationUserRepository.item as? UserAuthWithHashParams)?.digest,
            expiration = (organizationUserRepository.item as? KeyInfo)?.expiration,
            initializationVector = (organizationUserRepository.item as? UserAuthWithEncryptionParams)?.initializationVector,
            agent = syncParams.agent,
            token = token,
            tcString = syncParams.tcfcs,
            tcfVersion = syncParams.tcfv,
            lastSync = DateTimeUtils.formatIso(syncParams.lastSyncDate)
        )
        val application = RequestSource(
            syncParams.domain,
            syncParams.apiKey,
            syncParams.sdkVersion,
            syncParams.sourceType
        )

        val request = SyncRequest(application, user)
        // The serialised body is also kept for the error log in onError.
        val requestString = gson.toJson(request)
        val listener = object : StringResponseListener() {
            override fun onSuccess(response: String) {
                try {
                    val result = gson.fromJson(response, SyncResponse::class.java)
                    // Gson returns null for an empty body, which becomes a failure rather than a
                    // success holding null.
                    if (result == null) {
                        continuation.resume(ApiResult.failure("Empty response"))
                    } else {
                        continuation.resume(ApiResult.success(result))
                    }
                } catch (e: Exception) {
                    // Malformed JSON is wrapped as a ParsingException, so each callback resumes
                    // the continuation in every branch.
                    continuation.resume(ApiResult.error(ParsingException(e)))
                }
            }

            override fun onError(responseBody: String) {
                Log.e("Error syncing data from server." +
                        " Request: $requestString / Response: $responseBody")
                try {
                    // An error body that parses to null makes result.code throw, which lands in
                    // the catch as a ParsingException.
                    val result = gson.fromJson(responseBody, SyncError::class.java)
                    // Only code 404 together with name NotFound marks an unknown user. For
                    // example, a 404 with another name falls through to a generic failure carrying
                    // the raw body.
                    if (result.code == 404 && result.name == "NotFound") {
                        // The user is not found on the server
                        continuation.resume(ApiResult.error(UserConsentException()))
                    } else {
                        continuation.resume(ApiResult.failure(responseBody))
                    }
                } catch (e: Exception) {
                    continuation.resume(ApiResult.error(ParsingException(e)))
                }
            }
        }
        // No separator is added, so apiBaseURL must end with a slash.
        httpRequestHelper.doPostCall(syncParams.apiBaseURL + "sync", requestString, listener, syncParams.config.timeout)
    }

    /**
     * Send [SyncDoneEvent] to event listeners
     */
    private fun sendSyncDoneEvent() {
        // The event carries the organization user id, which is null when no user item is set.
        eventsRepository.triggerEvent(SyncDoneEvent(organizationUserRepository.item?.id))
    }

    /**
     * Block the calling thread to sync user data from remote backend (see [doSync])
     */
    @Throws(InterruptedException::class)
    fun blockingSync(syncParams: SyncParams) {
        // The caller's thread waits until doSync completes, including the wait for the HTTP
        // callback.
        runBlocking {
            doSync(syncParams)
        }
    }

    fun isEnabled(): Boolean {
        return enabledLazy.value
    }

    /**
     * Is a server sync due to be played (based on configuration and last persisted value)
     */
    fun isSyncDue(frequency: Int, lastSyncDate: Date?): Boolean {
        return if (lastSyncDate == null) {
            // No last sync has been played, a new sync is due
            true
        } else {
            // A new sync is due once the configured number of days has passed since the last one
            DateTimeUtils.daysSince(lastSyncDate) >= frequency
        }
    }

    /**
     * Launch sync in a new coroutine. The operation will not be performed immediately.
     * [doSync] will be called after the coroutine is launched
     */
    fun nonBlockingSync(params: SyncParams) {
        // Each call creates a new scope on the injected dispatcher and does not keep it, so this
        // class holds no handle to cancel or await the launched sync.
        CoroutineScope(coroutineDispatcher).launch {
            doSync(params)
        }
    }
}

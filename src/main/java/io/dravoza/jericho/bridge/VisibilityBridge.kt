/*
 * Translates state and statistics between the bridge's own types and the public Lumen client
 * types. Activation, SDK and termination states and orchestrator CDN stats go outward, while
 * playback state and log level go inward. Each enum conversion is an exhaustive when with no else
 * branch, so adding a constant on either side stops compilation until a mapping is added.
 * from(MaestroState) builds the public SDK state and uses the file-private from(ActivationState)
 * for its two activation fields.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenCdnRecordStats
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenMaestroMainState
import io.dravoza.lumen.delivery.client.core.LumenOrchestratorStats
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenSdkStateActivation
import io.dravoza.lumen.delivery.client.core.LumenSdkStateMain
import io.dravoza.lumen.delivery.client.core.LumenSdkStateTermination
import io.dravoza.lumen.delivery.client.core.LumenVideoPlaybackState

/**
 * Maps each constant to the public constant of the same name. It is file-private and is used only
 * for the mesh and orchestrator states below.
 */
private fun from(state: ActivationState): LumenSdkStateActivation = when (state) {
    ActivationState.INVALID -> LumenSdkStateActivation.INVALID
    ActivationState.STARTED -> LumenSdkStateActivation.STARTED
    ActivationState.LOADING -> LumenSdkStateActivation.LOADING
    ActivationState.ACCESS_REQUESTED -> LumenSdkStateActivation.ACCESS_REQUESTED
    ActivationState.ACCESS_GRANTED -> LumenSdkStateActivation.ACCESS_GRANTED
    ActivationState.ENABLED -> LumenSdkStateActivation.ENABLED
    ActivationState.SDK_LOADING_FAILED -> LumenSdkStateActivation.SDK_LOADING_FAILED
    ActivationState.INSUFFICIENT_RESOURCE -> LumenSdkStateActivation.INSUFFICIENT_RESOURCE
    ActivationState.IDLE -> LumenSdkStateActivation.IDLE
    ActivationState.CONTENT_NOT_ACTIVATED -> LumenSdkStateActivation.CONTENT_NOT_ACTIVATED
    ActivationState.USAGE_QUOTA_REACHED -> LumenSdkStateActivation.USAGE_QUOTA_REACHED
    ActivationState.ACTIVATION_RATIO_FAILED -> LumenSdkStateActivation.ACTIVATION_RATIO_FAILED
    ActivationState.INVALID_DRAVOZA_KEY -> LumenSdkStateActivation.INVALID_DRAVOZA_KEY
    ActivationState.SECURITY_VIOLATION -> LumenSdkStateActivation.SECURITY_VIOLATION
    ActivationState.BYPASSED -> LumenSdkStateActivation.BYPASSED
    ActivationState.STOPPED -> LumenSdkStateActivation.STOPPED
    ActivationState.QOS_TESTER -> LumenSdkStateActivation.QOS_TESTER
    ActivationState.LOW_RESOURCE -> LumenSdkStateActivation.LOW_RESOURCE
    ActivationState.NETWORK_ERROR -> LumenSdkStateActivation.NETWORK_ERROR
    ActivationState.PROTOCOL_ERROR -> LumenSdkStateActivation.PROTOCOL_ERROR
}

/**
 * Handles the inbound direction: a public playback state becomes the internal one of the same
 * name.
 */
internal fun LumenVideoPlaybackState.toPrivate(): VideoPlaybackState = when (this) {
    LumenVideoPlaybackState.INVALID -> VideoPlaybackState.INVALID
    LumenVideoPlaybackState.IDLE -> VideoPlaybackState.IDLE
    LumenVideoPlaybackState.PLAYING -> VideoPlaybackState.PLAYING
    LumenVideoPlaybackState.PAUSED -> VideoPlaybackState.PAUSED
    LumenVideoPlaybackState.SEEKING -> VideoPlaybackState.SEEKING
    LumenVideoPlaybackState.REBUFFERING -> VideoPlaybackState.REBUFFERING
    LumenVideoPlaybackState.ENDED -> VideoPlaybackState.ENDED
}

/**
 * Each public level maps to the LOG_-prefixed internal level of the same name, including OFF.
 */
internal fun LumenLogLevel.toPrivateLogLevel(): LogLevel = when (this) {
    LumenLogLevel.TRACE -> LogLevel.LOG_TRACE
    LumenLogLevel.CRITICAL -> LogLevel.LOG_CRITICAL
    LumenLogLevel.ERROR -> LogLevel.LOG_ERROR
    LumenLogLevel.WARNING -> LogLevel.LOG_WARNING
    LumenLogLevel.INFO -> LogLevel.LOG_INFO
    LumenLogLevel.DEBUG -> LogLevel.LOG_DEBUG
    LumenLogLevel.OFF -> LogLevel.LOG_OFF
}

/**
 * The proxy-level main state is always present in the result, while the other five fields come
 * only from sdkState.
 */
internal fun from(maestroState: MaestroState): LumenSdkState {
    val main: LumenMaestroMainState = when (maestroState.main) {
        MaestroMainState.CREATED -> LumenMaestroMainState.CREATED
        MaestroMainState.PROXY_RUNNING -> LumenMaestroMainState.PROXY_RUNNING
        MaestroMainState.PROXY_FAILED -> LumenMaestroMainState.PROXY_FAILED
    }

    // These stay null when maestroState has no sdkState, so a result with only main set means no
    // SDK state was reported.
    var message: String? = null
    var sdkMain: LumenSdkStateMain? = null
    var termination: LumenSdkStateTermination? = null
    var mesh: LumenSdkStateActivation? = null
    var orchestrator: LumenSdkStateActivation? = null

    maestroState.sdkState?.let { sdkState ->
        message = sdkState.message

        sdkMain = when (sdkState.main) {
            SdkMainState.CREATED -> LumenSdkStateMain.CREATED
            SdkMainState.ACTIVATION_FAILURE -> LumenSdkStateMain.ACTIVATION_FAILURE
            SdkMainState.CDN_FETCH_FAILED -> LumenSdkStateMain.CDN_FETCH_FAILED
            SdkMainState.STOPPED -> LumenSdkStateMain.STOPPED
            SdkMainState.WAITING_ACTIVATION -> LumenSdkStateMain.WAITING_ACTIVATION
            SdkMainState.WAITING_STREAM_TYPE -> LumenSdkStateMain.WAITING_STREAM_TYPE
            SdkMainState.RUNNING -> LumenSdkStateMain.RUNNING
        }
        // A missing termination reason stays null rather than mapping to any public constant.
        termination = when (sdkState.terminationReason) {
            null -> null
            TerminationReason.NATURAL -> LumenSdkStateTermination.NATURAL
            TerminationReason.WATCHDOG -> LumenSdkStateTermination.WATCHDOG
            TerminationReason.WATCHDOG_BATTERY -> LumenSdkStateTermination.WATCHDOG_BATTERY
            TerminationReason.WATCHDOG_CPU -> LumenSdkStateTermination.WATCHDOG_CPU
            TerminationReason.WATCHDOG_MEMORY -> LumenSdkStateTermination.WATCHDOG_MEMORY
            TerminationReason.UNRECOVERABLE_ERROR -> LumenSdkStateTermination.UNRECOVERABLE_ERROR
        }
        // Both activation states go through the private overload at the top of this file.
        mesh = from(sdkState.meshActivationState)
        orchestrator = from(sdkState.orchestratorActivationState)
    }

    // Arguments are positional. Orchestrator is passed before mesh, the reverse of the order they
    // are computed above, so swapping them would mix up the two activation states.
    return LumenSdkState(
        main,
        sdkMain,
        termination,
        message,
        orchestrator,
        mesh
    )
}

/**
 * A null stats object and a null cdns list both give an empty list, so the result never holds a
 * null list. Each record goes through the CdnRecordStats overload below.
 */
internal fun from(statsPublic: OrchestratorStats?): LumenOrchestratorStats {
    return LumenOrchestratorStats(
        statsPublic?.cdns?.map { from(it) } ?: listOf()
    )
}

/**
 * Wraps the record in CdnRecordStatsInternal before handing it to the public type.
 */
internal fun from(cs: CdnRecordStats): LumenCdnRecordStats =
    LumenCdnRecordStats(CdnRecordStatsInternal(cs))

/*
 * Builds a debug report of app, device, screen, consent, push and download details and exposes it
 * as a startup flow. start() first requires the app state machine to currently hold a DebugInfo
 * state, and otherwise returns an empty flow. The returned flow emits Loading, then gathers data
 * through buildDebugInfo and its helpers getConsent and getDownloadInfo, and emits the formatter's
 * report. Values pass through only while the combined app state is DebugInfo.
 */
package app.debuginfo

import app.state.AppState
import app.state.AppStateMachine
import app.state.PlayerUiState
import consent3.ConsentProvider
import consent3.Vendor2
import domain.usecases.FetchPushServiceIdUseCase
import domain.usecases.GetAppInformationUseCase
import domain.usecases.GetDeviceInformationUseCase
import domain.usecases.GetDeviceScreenUseCase
import domain.usecases.download.GetDownloadedVideosUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import startup.StartupSource
import startup.StartupState

/**
 * Implementation of [StartupSource] for the debug info screen.
 */
internal class DebugInfoViewModelImpl(
    private val appStateMachine: AppStateMachine,
    private val getAppInformationUseCase: GetAppInformationUseCase,
    private val getDeviceIdentificationUseCase: GetDeviceInformationUseCase,
    private val getDeviceScreenUseCase: GetDeviceScreenUseCase,
    private val consentProvider: ConsentProvider,
    private val fetchPushServiceIdUseCase: FetchPushServiceIdUseCase,
    private val getDownloadedVideosUseCase: GetDownloadedVideosUseCase,
    private val mapper: DebugInfoFormatter,
) : StartupSource {

    private suspend fun buildDebugInfo(): DebugInfoData {
        // Any of these getOrThrow() failures aborts the whole report and ends in Done.
        val appInformation = getAppInformationUseCase.getAppInformation().getOrThrow()
        val deviceIdentification = getDeviceIdentificationUseCase.getDeviceInformation().getOrThrow()
        val deviceScreen = getDeviceScreenUseCase.getDeviceScreen().getOrThrow()
        // A missing push service ID leaves pushId null instead of failing the report.
        val pushServiceId = fetchPushServiceIdUseCase.fetch().getOrNull()
        val downloadInfo = getDownloadInfo()
        val consent = getConsent().getOrThrow()
        return DebugInfoData(
            appInformation = appInformation,
            deviceIdentification = deviceIdentification,
            deviceScreen = deviceScreen,
            consent = consent,
            pushId = pushServiceId,
            downloadInfo = downloadInfo,
        )
    }

    /**
     * Looks up every Vendor2 value in turn, so one throwing lookup turns the whole map into a
     * failure, which buildDebugInfo rethrows.
     */
    private suspend fun getConsent(): Result<Map<Vendor2, Boolean>> {
        return runCatching {
            Vendor2.values().associateWith { vendor ->
                consentProvider.getVendorConsent(vendor).value
            }
        }
    }

    /**
     * Download details are optional, so any failure yields null. Distinct program IDs are counted;
     * for example, 5 videos with program IDs A, A, B, B, B give videosNumber 5 and programsNumber
     * 2.
     */
    private suspend fun getDownloadInfo(): DownloadInfo? {
        return runCatching {
            val downloads = getDownloadedVideosUseCase.run()
            DownloadInfo(
                videosNumber = downloads.size,
                programsNumber = downloads.groupBy { it.programId }.size,
            )
        }.getOrNull()
    }

    override fun start(): Flow<StartupState> {
        // The current state is read from whichever source can hold a debug info (DebugInfo) state
        val isUiState = AppState.DebugInfo::class.java.superclass.isAssignableFrom(PlayerUiState::class.java)
        // If the current state is not DebugInfo, the cast throws, runCatching records the failure,
        // and getOrDefault returns an empty flow.
        return runCatching {
            if (isUiState) {
                appStateMachine.uiState as AppState.DebugInfo
            } else {
                appStateMachine.state as AppState.DebugInfo
            }
        }.mapCatching {
            // Only a change of state class passes through, so updates within the same class cause
            // no re-emission.
            val stateFlow = if (isUiState) {
                appStateMachine.uiStateFlow.distinctUntilChangedBy { it::class }
            } else {
                appStateMachine.stateFlow.distinctUntilChangedBy { it::class }
            }
            flow {
                emit(StartupState.Loading)
                val debugInfo = runCatching { buildDebugInfo() }
                val mappedResult = debugInfo.mapCatching { mapper.buildReport(it) }
                // On failure only Done is emitted, because getOrNull() then yields null.
                if (mappedResult.isFailure) {
                    emit(StartupState.Done)
                }
                mappedResult.getOrNull()?.let { emit(it) }
            }.combine(stateFlow) { state, appState ->
                state to appState
            }.filter { it.second is AppState.DebugInfo }
                .map { it.first }
        }.getOrDefault(emptyFlow())
    }
}

/*
 * Emits Loading, then builds one DebugInfoData from three use cases and hands it to the shared
 * formatter; the outcome becomes Content or Error. It runs once, when the LiveData becomes active,
 * with no retry.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.debuginfo.DebugInfoData
import app.debuginfo.DebugInfoFormatter
import debuginfo.DebugInfoViewState
import domain.usecases.GetAppInformationUseCase
import domain.usecases.GetDeviceInformationUseCase
import domain.usecases.GetDeviceScreenUseCase
import startup.StartupState

/**
 * The TV debug info: the app, the device and its screen, as the phone's debug report writes them
 * (DebugInfoFormatter). The TV program has no consent vendors, push id or downloads to report.
 */
class DebugInfoViewModel(
    private val getAppInformation: GetAppInformationUseCase,
    private val getDeviceInformation: GetDeviceInformationUseCase,
    private val getDeviceScreen: GetDeviceScreenUseCase,
    private val formatter: DebugInfoFormatter,
) : ViewModel() {

    val viewState: LiveData<DebugInfoViewState> = liveData {
        emit(DebugInfoViewState.Loading)
        // getOrThrow turns any failed use case into a thrown error that runCatching catches, so
        // one missing part gives a null report and Error instead of a partial report.
        val report = runCatching {
            DebugInfoData(
                appInformation = getAppInformation.getAppInformation().getOrThrow(),
                deviceIdentification = getDeviceInformation.getDeviceInformation().getOrThrow(),
                deviceScreen = getDeviceScreen.getDeviceScreen().getOrThrow(),
                consent = emptyMap(),
                pushId = null,
                downloadInfo = null,
            )
        }.map { formatter.buildReport(it) }.getOrNull()
        // The formatter returns a StartupState; only its Data case is shown, while every other
        // case and a null report give Error.
        emit(if (report is StartupState.Data) DebugInfoViewState.Content(report.data) else DebugInfoViewState.Error)
    }
}

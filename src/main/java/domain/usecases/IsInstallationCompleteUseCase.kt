/*
 * Reports installation as complete from the repository's userCanChangeAge value; TV devices yield
 * true, and so does any exception, after its stack trace is printed.
 */
package domain.usecases

import app.catalog.DeviceType
import app.domain.SettingsStore

class IsInstallationCompleteUseCase(
    private val installationRepository: SettingsStore,
    private val deviceType: DeviceType,
) {
    fun isInstallationComplete() = try {
        val installationComplete = installationRepository.userCanChangeAge()
        if (deviceType == DeviceType.Tv) true else
            installationComplete
    } catch (e: Exception) {
        e.printStackTrace()
        true
    }
}

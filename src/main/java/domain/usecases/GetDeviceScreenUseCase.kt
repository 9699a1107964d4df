package domain.usecases

import app.domain.HomeRepository

/** The device's screen details for the debug information page. */
class GetDeviceScreenUseCase(private val deviceInformationRepository: HomeRepository) {
    /**
     * Wraps the repository call so its exceptions come back in the Result.
     */
    fun getDeviceScreen() = runCatching { deviceInformationRepository.screenInfo() }
}

/*
 * Runs the repository's device identification call and returns any thrown exception as a failed
 * Result.
 */
package domain.usecases

import app.domain.HomeRepository

class FetchDeviceInformationUseCase(
    private val deviceInformationRepository: HomeRepository,
) {

    @Suppress("TooGenericExceptionCaught")
    fun fetchDeviceInformation() = runCatching {
        deviceInformationRepository.deviceIdentification()
    }
}

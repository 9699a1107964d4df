/*
 * Returns the device identification in a Result that holds any exception the repository throws.
 */
package domain.usecases

import app.domain.HomeRepository

class GetDeviceInformationUseCase(private val deviceInformationRepository: HomeRepository) {
    fun getDeviceInformation() = runCatching { deviceInformationRepository.deviceIdentification() }
}

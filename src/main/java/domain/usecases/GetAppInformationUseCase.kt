/*
 * Returns the repository's app information in a Result that holds any thrown failure.
 */
package domain.usecases

import app.domain.DataSourceProvider

class GetAppInformationUseCase(private val appInformationRepository: DataSourceProvider) {
    fun getAppInformation() = runCatching { appInformationRepository.appInformation() }
}

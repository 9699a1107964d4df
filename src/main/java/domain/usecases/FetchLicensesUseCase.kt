/*
 * Fetches program licenses, returning any exception as a failed Result rather than throwing it.
 */
package domain.usecases

import app.catalog.License
import app.domain.ProgramsRepository

class FetchLicensesUseCase(
    private val licensesRepository: ProgramsRepository,
) {
    suspend fun fetchLicenses(): Result<List<License>> {
        return runCatching { licensesRepository.getProgramLicenses() }
    }
}

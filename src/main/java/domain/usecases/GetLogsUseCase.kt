/*
 * Returns the stored log lines, or an empty list if reading them throws.
 */
package domain.usecases

import app.domain.StringListStore

class GetLogsUseCase(
    private val logRepository: StringListStore,
) {
    fun getLogs(): List<String> {
        return runCatching {
            logRepository.get()
        }.getOrElse { emptyList() }
    }
}

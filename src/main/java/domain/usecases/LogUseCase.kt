/*
 * Passes each log message straight to a string list store. Errors from the store reach the caller.
 */
package domain.usecases

import app.domain.StringListStore

class LogUseCase(
    private val logRepository: StringListStore
) {

    fun log(message:String) {
        logRepository.store(message)
    }

}

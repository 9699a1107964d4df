/*
 * Stores the age given by the deeplink only when canSkipStartingFlow is set, and returns a Result
 * that captures any storage failure instead of throwing it.
 */
package rooting

import domain.usecases.StoreUserAgeUseCase

class SkipStartingFlowUseCase(
    private val storeUserAgeUseCase: StoreUserAgeUseCase,
    private val canSkipStartingFlow: Boolean
) {
    suspend fun run(age: Int) = kotlin.runCatching {
        if (canSkipStartingFlow) {
            storeUserAgeUseCase.storeUserAge(age)
        }
    }
}

/*
 * Stores the user's age and returns any exception as a failed Result.
 */
package domain.usecases

import app.domain.AgeProgressRepository

class StoreUserAgeUseCase(
  private val userInfoRepository: AgeProgressRepository,
) {
  suspend fun storeUserAge(age: Int): Result<Unit> {
    return runCatching { userInfoRepository.store(age) }
  }
}

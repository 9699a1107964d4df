/*
 * Reads the push service id from a string provider and returns it as a Result, turning any thrown
 * Throwable into a failure.
 */
package domain.usecases

import app.domain.StringProvider

class FetchPushServiceIdUseCase(
  private val pushServiceIdRepository: StringProvider
) {

  fun fetch(): Result<String> {
    return try {
      Result.success(pushServiceIdRepository.text())
    } catch (ex: Throwable) {
      Result.failure(ex)
    }
  }
}

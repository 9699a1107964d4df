/*
 * Decides whether to ask for an in-app review. The feature must be enabled, the last seven days
 * must hold at least 90 minutes of consumption, the store must report at least five days, and the
 * current date must not be before 31 days after the stored request date. A true result also stores
 * the current date, and any exception yields false.
 */
package domain.usecases

import app.catalog.AppFeature
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import app.date.Clock
import app.date.addDays
import app.domain.DateStore
import java.util.Date

class ShouldRequestInAppReviewUseCase(
    private val inAppReviewRequestRepository: DateStore,
    private val isFeatureEnabledUseCase: IsFeatureEnabledUseCase,
    private val dateProvider: Clock,
    private val fetchLastSevenDaysConsumptionUseCase: FetchLastSevenDaysConsumptionUseCase,
) {
    suspend fun run(): Boolean {
        return try {
            if (!isFeatureEnabledUseCase.isFeatureEnabled(AppFeature.InAppReview)) {
                return false
            }

            if (!isActiveConsumer()) {
                return false
            }

            // The reset runs only after the feature and consumption checks pass, and before
            // getDays is read for the days check.
            inAppReviewRequestRepository.reset()

            if (!hasEnoughDaysConsumed()) {
                return false
            } else {
                val currentDate = dateProvider.now()
                val shouldRequestReview = !currentDate.before(getReviewCooldownDate())

                return if (shouldRequestReview) {
                    true.also { inAppReviewRequestRepository.setDate(currentDate) }
                } else {
                    false
                }
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * At least 90 minutes of consumption over the last seven days
     */
    private suspend fun isActiveConsumer(): Boolean {
        return fetchLastSevenDaysConsumptionUseCase.run() >= 90 * 60
    }

    private fun getReviewCooldownDate(): Date {
        // With no stored date, the cooldown is the epoch plus 31 days, which lies far in the past,
        // so the first qualifying call returns true.
        return (inAppReviewRequestRepository.getDate() ?: Date(0L)).addDays(31)
    }

    private fun hasEnoughDaysConsumed(): Boolean {
        return inAppReviewRequestRepository.getDays() >= 5
    }
}

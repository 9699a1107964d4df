/*
 * Reports whether the stored age progress falls outside 3 to 6 inclusive; TV always counts as
 * outside without a read, while a failed read gives false.
 */
package domain.usecases

import app.catalog.DeviceType
import app.domain.AgeProgressRepository

class IsOutsideKidsAgeUseCase(
    private val userInfoRepository: AgeProgressRepository,
    private val deviceType: DeviceType,
) {
    fun isOutsideKidsAge(): Boolean = try {
        if (deviceType == DeviceType.Tv)
            true
        else
            !(userInfoRepository.get() in 3..6)
    } catch (e: Exception) {
        false
    }
}

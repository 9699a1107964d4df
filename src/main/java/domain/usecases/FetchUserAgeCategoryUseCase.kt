package domain.usecases

import app.catalog.Age
import app.catalog.AgeMapper
import app.domain.AgeProgressRepository

class FetchUserAgeCategoryUseCase(private val userInfoRepository: AgeProgressRepository) {
    /**
     * Any failure reading or mapping the age progress yields Age.Default.
     */
    fun getUserAgeCategory(): Age = runCatching {
        val ageProgress = userInfoRepository.getAgeProgress()
        AgeMapper.toAge(ageProgress)
    }.getOrDefault(Age.Default)
}

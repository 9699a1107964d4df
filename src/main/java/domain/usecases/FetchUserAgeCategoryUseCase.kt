package domain.usecases

import app.catalog.Age
import app.catalog.ageOf
import app.domain.AgeProgressRepository

class FetchUserAgeCategoryUseCase(private val userInfoRepository: AgeProgressRepository) {
    /**
     * Any failure reading or mapping the age progress yields Age.Toddler.
     */
    fun getUserAgeCategory(): Age = runCatching {
        val ageProgress = userInfoRepository.get()
        ageOf(ageProgress)
    }.getOrDefault(Age.Toddler)
}

/*
 * Loads one program's details and wraps the program, or any thrown error, in a Result. It chooses
 * refreshProgram or getProgram on the repository from the device type and the user's age category.
 * Both calls get a fresh program builder from the provider.
 */
package domain.usecases

import app.catalog.Age
import app.catalog.DeviceType
import app.catalog.EntityId
import app.catalog.Program
import app.domain.ProgramRepository
import builders.provider.VideoGroupBuilderProvider

class FetchProgramDetailsUseCase(

    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val programRepository: ProgramRepository,
    private val deviceType: DeviceType,
    private val videoGroupBuilderProvider: VideoGroupBuilderProvider
) {

    suspend fun run(mediaGroupId: EntityId.ProgramId): Result<Program> {
        return try {
            // Only a mobile device whose age category is PreSchool takes the refresh path. Every
            // other case, including mobile with another category, reads through getProgram.
            val program = if (isMobileWithCategory()) {
                programRepository.refreshProgram(
                    programId = mediaGroupId,
                    programBuilder = videoGroupBuilderProvider.programBuilder()
                )
            } else {
                programRepository.getProgram(
                    programId = mediaGroupId,
                    programBuilder = videoGroupBuilderProvider.programBuilder()
                )
            }
            Result.success(program)
        } catch (ex: Throwable) {
            Result.failure(ex)
        }
    }

    private fun getAgeCategory() = fetchUserAgeCategoryUseCase.getUserAgeCategory()
    private fun isMobileWithCategory(): Boolean {
        // The device check comes first, so the age category is only looked up on mobile, because
        // && short-circuits.
        return deviceType == DeviceType.Mobile && getAgeCategory() is Age.PreSchool
    }

}

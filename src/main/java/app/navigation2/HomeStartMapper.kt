/*
 * Turns app state into navigation destinations and builds the notification items for start and
 * navigation errors. invoke asks the age category use case for the user's category and reduces the
 * cast state to a connected flag. It then hands both to AppState.toScreenState. Audio player UI
 * state goes through toAudioPlayerState.
 */
package app.navigation2

import app.catalog.AgeRestriction
import app.state.AppState
import app.state.PlayerUiState
import app.utils.VideoDisplayContract
import cast.CastState
import domain.usecases.FetchUserAgeCategoryUseCase
import ui.model.NotificationItem

internal class HomeStartMapper(
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val resources: VideoDisplayContract,
    private val homeStartErrorMessagesProvider: NavigationErrorFormatter,
) {
    private fun buildError(message: String, iconRes: Int?): NotificationItem =
        NotificationItem(
            message = message,
            iconRes = iconRes
        )

    private fun ageCategory() = fetchUserAgeCategoryUseCase.getUserAgeCategory()

    fun startErrorState() = buildError(
        message = resources.technicalErrorLabel,
        iconRes = resources.itemCount
    )

    fun navigationErrorState(navigationError: AgeRestriction) = buildError(
        message = homeStartErrorMessagesProvider.formatError(navigationError),
        iconRes = resources.itemCount
    )

    /**
     * The age category is requested from the use case on every invocation rather than cached in
     * this class.
     */
    operator fun invoke(
        appState: AppState,
        castingState: CastState
    ): Destination = appState.toScreenState(
        ageCategory = ageCategory(),
        isCastConnected = castingState == CastState.Connected
    )

    fun mapAudioPlayerState(audioPlayerScreenState: PlayerUiState): PodcastPlayerState =
        audioPlayerScreenState.toAudioPlayerState()
}

/*
 * Builds a notifications mapper around a given executor, wrapping it in a new action factory and
 * sharing the injected resources and interaction factory.
 */
package app.season

import domain.usecases.download.CheckConnectivityToDownloadUseCase
import app.tracking.action.DownloadNotificationActionFactory
import app.tracking.action.DownloadNotificationExecutor
import lorsarel.internal.InteractionFactory
import videos.VideoGroupResources

class VideoGroupNotificationsMapperFactory(
    private val videoGroupResources: VideoGroupResources,
    private val checkConnectivityToDownloadUseCase: CheckConnectivityToDownloadUseCase,
    private val lorsaRelEventFactory: InteractionFactory
) {

    /**
     * Suspends while the connectivity check runs once; its result is inverted, so a false result
     * marks downloads as blocked by settings for this mapper's lifetime.
     */
    internal suspend fun createNotificationMapper(
        executor: DownloadNotificationExecutor
    ): VideoGroupNotificationsMapper {
        return VideoGroupNotificationsMapper(
            videoGroupResources = videoGroupResources,
            notificationActionsBuilder = DownloadNotificationActionFactory(
                executor = executor,
                eventFactory = lorsaRelEventFactory
            ),
            downloadIsBlockedBySettings = !checkConnectivityToDownloadUseCase.run(),
            lorsaRelEventFactory = lorsaRelEventFactory
        )
    }
}

package app.downloads.edition

import model.Video

/**
 * The resources are shared by every mapper; executor and video are given per mapper, one mapper
 * per video.
 */
class DownloadEditionStateMapperFactory(private val resources: DownloadEditionResources) {

    private fun createActionFactory(executor: DownloadEditionActionExecutor, video: Video): DownloadEditionActionFactory =
        DownloadEditionActionFactory(executor, resources, video)

    fun create(executor: DownloadEditionActionExecutor, video: Video): DownloadEditionStateMapper =
        DownloadEditionStateMapper(createActionFactory(executor, video))
}

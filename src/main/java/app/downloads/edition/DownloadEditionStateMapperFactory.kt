/*
 * Builds a state mapper for an executor and a video, using the shared strings. A new action
 * factory is created on each call, so its buttons target that video.
 */
package app.downloads.edition

import app.catalog.Video

class EditionActionFactoryProvider(private val resources: EditionStrings) {

    private fun createActionFactory(executor: EditionActionExecutor, video: Video): DownloadEditionActionFactory =
        DownloadEditionActionFactory(executor, resources, video)

    fun createStateMapper(executor: EditionActionExecutor, video: Video): DownloadEditionStateMapper =
        DownloadEditionStateMapper(createActionFactory(executor, video))
}

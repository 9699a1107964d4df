/*
 * Hands a media item to the view model's program repository when it is a Program; any other item
 * type makes invocation a no-op.
 */
package lorsarel.internal

import app.catalog.MediaItem2
import app.catalog.Program

internal class ReStoreMetadataAction(
    private val item: MediaItem2,
    private val viewModel: LorsaRelViewModelImpl
) {

    suspend operator fun invoke() {
        val program = item as? Program ?: return
        val programRepository = LorsaRelViewModelImpl.getProgramRepository(viewModel)
        programRepository.run(program)
    }
}

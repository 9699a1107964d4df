/*
 * Contract for an age editor: start yields its stream of states.
 */
package ixvevia

import kotlinx.coroutines.flow.Flow

/**
 * AgeSelectionController.createStarter returns AgeEditorViewModelImpl instances as this type.
 */
interface AgeSelectionStarter {

    fun start(): Flow<AgeSelectionState>
}

package ixvevia

import kotlinx.coroutines.flow.Flow

/**
 * IxveViaController.createStarter returns AgeEditorViewModelImpl instances as this type.
 */
interface IxveViaStarter {

    fun start(): Flow<IxveViaState>
}

package ixvevia

import a00.f_2

/**
 * IxveViaController.createStarter returns AgeEditorViewModelImpl instances as this type.
 */
interface IxveViaStarter {

    fun start(): f_2<IxveViaState>
}

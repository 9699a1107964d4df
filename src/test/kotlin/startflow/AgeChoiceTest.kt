/*
 * Runs the start flow's age step on the plain JVM. StartFlowMachine provides the machine, the ages
 * store, the current age and a coroutine scope. AgeEditorViewModelImpl is wired to these with
 * inert resources, sounds and tracker. Choosing an age through the screen's action stores it and
 * moves the machine on.
 */
package startflow

import app.state.AppState
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.StoreUserAgeUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import selreza.presentation.ActionResources
import selreza.presentation.AgeChangeTracker
import selreza.presentation.AgeEditorFactory
import selreza.presentation.AgeEditorViewModelImpl
import selreza.presentation.SoundController

/** A child without an age is asked for one; the age chosen is stored and the app goes on. */
class AgeChoiceTest {
    private val resources = object : ActionResources {
        override val title = "Change the age"
        override val description = "Move the slider"
        override val caption = "Move the slider to your age"
        override val soundId = 1
        override val label = "How old are you?"
        override val startSoundId = 2
        override val endSoundId = 3
        override val extraSoundId = 4
        override fun getSoundForAge(age: Int): Int? = null
    }
    private val sounds = object : SoundController {
        override fun playStartSounds() = Unit
        override fun playEndSounds() = Unit
        override fun playSoundForAge(age: Int) = Unit
        override fun playSound() = Unit
    }
    private val tracker = object : AgeChangeTracker {
        override suspend fun startAgeChange(age: Int) = Unit
        override suspend fun confirmAgeChange(oldAge: Int, newAge: Int) = Unit
    }

    @Test
    fun choosingAnAgeStoresIt() {
        val flow = StartFlowMachine()
        val machine = flow.machine
        // loadPath suspends, so it runs in runBlocking; a null path is loaded.
        runBlocking { machine.loadPath(null) }
        machine.clearSelection()
        // After clearing the selection the machine shows an empty stack, the state where a child
        // without an age is asked for one.
        assertEquals(AppState.Stacked.Empty, machine.state)

        // Both use cases share flow.ages, so an age stored through the editor is what flow.age
        // reads back.
        val editor = AgeEditorViewModelImpl(
            StoreUserAgeUseCase(flow.ages), FetchUserAgeCategoryUseCase(flow.ages), sounds, machine, tracker,
            AgeEditorFactory(resources), flow.scope,
        )
        // The screen's state as start() emits it (its flow is not collected here: aborting a
        // flow in a plain JVM test would load android.os.Build outside Robolectric).
        val shown = AgeEditorFactory(resources).create(editor).buildAction(flow.age)
        // The title shown comes from the resources' label, not their title field.
        assertEquals("How old are you?", shown.title)

        // Selecting 7 stores it and advances the machine to Home.
        shown.selectAge.execute(7)
        assertEquals(7, flow.age)
        assertEquals(AppState.Home(), machine.state)
    }
}

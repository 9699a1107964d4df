/*
 * Builds the consent view models, each bound to the coroutine scope the caller passes to its
 * create method. The four use-case and state dependencies are pulled from the ServiceGraph once,
 * when the factory is constructed. They are then handed to every view model this factory creates,
 * so all of them share those same objects. The tracker and resources provider come straight from
 * the constructor. Each create call returns a fresh implementation behind one of the gate
 * interfaces, so callers depend only on Stepper, ResultFlow, ConsentGateActions or
 * ConsentGateController.
 */
package consent.gate

import app.di.ServiceGraph
import app.sound.PlaySoundUseCase
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import consent.ConsentCallYourParentViewModelImpl
import consent.ConsentCollectionViewModelImpl
import consent.ConsentGateMapper
import consent.ConsentGateViewModelImpl
import consent.ConsentParentalConfirmationImpl
import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import kotlinx.coroutines.CoroutineScope

/** Factory for the `consent` view models; all dependencies are injected. */
class ConsentGateFactory(
    useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
    private val consentResourcesProvider: ConsentResourcesProvider,
) {
    /**
     * These four fields are read once at construction, and every view model built later reuses the
     * same objects.
     */
    private val answerUseCase: MultiplicationSelector = useCaseFactory.createLocaleFormatter()
    private val resultUseCase: AnswerChecker = useCaseFactory.createPathBuilder()
    private val multiplicationRepository: PlayerCommands = useCaseFactory.stateHolder
    private val attemptRepository: PlaySoundUseCase = useCaseFactory.createCompressor()

    fun createStepper(scope: CoroutineScope): Stepper {
        return ConsentCallYourParentViewModelImpl(
            playSoundUseCase = attemptRepository,
            appStateMachine = multiplicationRepository,
            resourcesProvider = consentResourcesProvider,
            coroutineScope = scope,
            eventTracker = eventTracker,
        )
    }

    fun createResultFlow(scope: CoroutineScope): ResultFlow {
        return ConsentCollectionViewModelImpl(
            appStateMachine = multiplicationRepository,
            coroutineScope = scope,
        )
    }

    fun createActions(scope: CoroutineScope): ConsentGateActions {
        return ConsentParentalConfirmationImpl(
            eventTracker = eventTracker,
            appStateMachine = multiplicationRepository,
            coroutineScope = scope,
        )
    }

    /**
     * A new ConsentGateMapper is built for each controller, unlike the shared fields above.
     */
    fun createController(scope: CoroutineScope): ConsentGateController =
        ConsentGateViewModelImpl(
            getMultiplicationUseCase = answerUseCase,
            validateMultiplicationUseCase = resultUseCase,
            appStateMachine = multiplicationRepository,
            eventTracker = eventTracker,
            mapper = ConsentGateMapper(),
            coroutineScope = scope,
        )
}

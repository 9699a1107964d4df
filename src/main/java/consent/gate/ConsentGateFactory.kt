package consent.gate

import app.di.ServiceGraph
import app.sound.PlaySoundUseCase
import app.state.PlayerCommands
import app.tracking2.TrackingEventSender
import consent.CallYourParentViewModelImpl
import consent.ConsentCollectionViewModelImpl
import consent.ConsentGateMapper
import consent.ConsentGateViewModelImpl
import consent.ConsentParentalConfirmationImpl
import domain.multiplication.AnswerChecker
import domain.multiplication.MultiplicationSelector
import xz.l0_2

/** Factory for the `consent` view models; all dependencies are injected. */
class ConsentGateFactory(
    useCaseFactory: ServiceGraph,
    private val eventTracker: TrackingEventSender,
    private val consentResourcesProvider: ConsentResourcesProvider,
) {
    /**
     * These four are fetched once, at construction, so every view model from this factory shares
     * the same instances.
     */
    private val answerUseCase: MultiplicationSelector = useCaseFactory.createLocaleFormatter()
    private val resultUseCase: AnswerChecker = useCaseFactory.createPathBuilder()
    /**
     * This one holder goes to all four view models, as multiplicationRepository or repository.
     */
    private val multiplicationRepository: PlayerCommands = useCaseFactory.getStateHolder()
    private val attemptRepository: PlaySoundUseCase = useCaseFactory.createCompressor()

    /**
     * Each create call builds a new view model bound to the given scope; the scope is not kept by
     * the factory.
     */
    fun createStepper(scope: l0_2): Stepper {
        return CallYourParentViewModelImpl(
            attemptRepository = attemptRepository,
            multiplicationRepository = multiplicationRepository,
            consentResourcesProvider = consentResourcesProvider,
            scope = scope,
            eventTracker = eventTracker,
        )
    }

    fun createResultFlow(scope: l0_2): ResultFlow {
        return ConsentCollectionViewModelImpl(
            multiplicationRepository = multiplicationRepository,
            scope = scope,
        )
    }

    fun createActions(scope: l0_2): ConsentGateActions {
        return ConsentParentalConfirmationImpl(
            eventTracker = eventTracker,
            multiplicationRepository = multiplicationRepository,
            scope = scope,
        )
    }

    /**
     * ConsentGateMapper is created anew per controller, unlike the shared dependencies above.
     */
    fun createController(scope: l0_2): ConsentGateController =
        ConsentGateViewModelImpl(
            generateMultiplicationTask = answerUseCase,
            checkAnswer = resultUseCase,
            repository = multiplicationRepository,
            eventTracker = eventTracker,
            mapper = ConsentGateMapper(),
            scope = scope,
        )
}

/*
 * Builds the screen's state source as a licenses view model bound to the caller's scope. Its fetch
 * dependency comes from the ServiceGraph's createEndpoint and its state from stateHolder.
 */
package consent.gate.state

import app.di.ServiceGraph
import licenses.LicenseMapper
import licenses.LicensesViewModelImpl
import kotlinx.coroutines.CoroutineScope

/** Factory for the `licenses` view model; all dependencies are injected. */
class ConsentGateStateFactory(private val useCaseFactory: ServiceGraph) {
    fun createStateSource(scope: CoroutineScope): ConsentGateStateSource =
        LicensesViewModelImpl(
            fetchLicensesUseCase = useCaseFactory.createEndpoint(),
            mapper = LicenseMapper(),
            appStateMachine = useCaseFactory.stateHolder,
            coroutineScope = scope
        )
}

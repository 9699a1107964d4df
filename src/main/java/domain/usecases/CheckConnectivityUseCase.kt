package domain.usecases

import app.domain.ConsentRefresher
import app.domain.ReadyFlag
import java.util.concurrent.CancellationException

class CheckConnectivityUseCase(
    private val internetAvailabilityRepository: ReadyFlag,
    private val pingReliableDomainRepository: ConsentRefresher
) {
    // A cancelled ping still falls back to the availability check; other failures mean offline.
    suspend fun isConnected() = try {
        // The ping's result is ignored. It only has to finish without throwing before availability
        // is read.
        pingReliableDomainRepository.refresh()
        internetAvailabilityRepository.isReady()
    } catch (e: Exception) {
        // Coroutine cancellation is this same exception type, so it takes the fallback branch.
        e is CancellationException && internetAvailabilityRepository.isReady()
    }
}

/*
 * Base for suspend operations: run calls execute on the dispatcher passed in and turns any thrown
 * Exception into Result.failure, so callers always get a Result back.
 */
package app.consent.ui

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

abstract class UseCase<Param : Any, Type>(private val dispatcher: CoroutineDispatcher) {

    protected abstract suspend fun execute(param: Param): Result<Type>

    suspend fun run(param: Param): Result<Type> {
        return try {
            withContext(dispatcher) { execute(param) }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

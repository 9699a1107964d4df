/*
 * Exposes the error screen's state stream and a separate stream of enabled flags.
 */
package presentation.technicalerror

import kotlinx.coroutines.flow.Flow

interface TechnicalErrorSource {
    fun start(): Flow<TechnicalErrorState>
    fun enabled(): Flow<Boolean>
}

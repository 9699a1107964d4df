package app.telemetry

import kotlinx.coroutines.flow.Flow

/**
 * Each operation returns a Flow rather than a plain value.
 */
interface LogStore {

    fun readLogs(): Flow<List<String>>

    fun insertLogs(logs: List<String>): Flow<Int>

    fun deleteAll(): Flow<Int>
}

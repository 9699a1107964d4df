package app.telemetry

import a00.f_2

/**
 * Each operation returns an f_2 wrapper rather than a plain value.
 */
interface LogStore {

    fun readLogs(): f_2<List<String>>

    fun insertLogs(logs: List<String>): f_2<Int>

    fun deleteAll(): f_2<Int>
}

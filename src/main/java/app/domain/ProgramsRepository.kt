/*
 * Fetches the list of program licenses inside a coroutine.
 */
package app.domain

import app.catalog.License

interface ProgramsRepository {
    suspend fun getProgramLicenses(): List<License>
}

/*
 * Supplies the app information object on demand.
 */
package app.domain

import app.catalog.AppInformation

interface DataSourceProvider {
    fun appInformation(): AppInformation
}

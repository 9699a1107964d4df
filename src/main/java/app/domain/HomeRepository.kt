/*
 * Provides screen information and device identification synchronously.
 */
package app.domain

import app.catalog.DeviceIdentification
import app.catalog.ScreenInfo

interface HomeRepository {
    fun screenInfo(): ScreenInfo
    fun deviceIdentification(): DeviceIdentification
}

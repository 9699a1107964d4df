/*
 * Turns fetched licenses into the consent gate screen state, giving each item a button action
 * bound to the one shared executor.
 */
package licenses

import app.catalog.License
import consent.gate.state.ConsentGateScreenState
import consent.gate.state.LicenseItem

internal class LicenseMapper {

    /**
     * An empty list yields Error rather than a Data state with no items.
     */
    fun map(licenses: List<License>, executor: LicenseExecutor): ConsentGateScreenState =
        if (licenses.isEmpty()) ConsentGateScreenState.Error
        else ConsentGateScreenState.Data(licenses.map { mapLicense(it, executor) })


    private fun mapLicense(license: License, executor: LicenseExecutor) =
        LicenseItem(
            title = license.title,
            description = license.description,
            action = LicenseAction(license, executor),
        )
}

/*
 * Builds a button action that passes its license to the executor.
 */
package licenses

import app.catalog.License
import ui.model.ActionButton

internal data class LicenseAction(
    private val license: License,
    private val executor: LicenseExecutor,
) : ActionButton(
    execute = { executor.execute(license) }
)

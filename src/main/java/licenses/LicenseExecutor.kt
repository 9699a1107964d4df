/*
 * Callback that receives a license when its button action runs.
 */
package licenses

import app.catalog.License

internal interface LicenseExecutor {
    fun execute(license: License)
}

/*
 * Builds a License with the given name and URL and always an empty description.
 */
package platform

import app.catalog.License

fun buildLicense(
    licenseName: String,
    licenceUrl: String,
): License = License(title = licenseName, description = "", licenseUrl = licenceUrl)

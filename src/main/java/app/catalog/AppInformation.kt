/*
 * Holds an app's name, version fields, description and dependency list.
 */
package app.catalog

data class AppInformation(
    val name: String,
    val versionName: String,
    val versionCode: Int,
    val versionDescription: String,
    val dependencies: List<String>
)

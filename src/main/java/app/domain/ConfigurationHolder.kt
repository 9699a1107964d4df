/*
 * Holds the current AppConfiguration, with one getter and one setter.
 */
package app.domain

interface ConfigurationHolder {
    fun getConfiguration(): AppConfiguration
    fun setConfiguration(appConfiguration: AppConfiguration)
}

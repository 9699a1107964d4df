/*
 * Wires an executor into a new action builder and a factory.
 */
package app.debug.settings

class ConfigurationStateFactoryProvider {
    /**
     * Each call builds a new builder and factory.
     */
    fun createConfigurationStateFactory(executor: ConfigurationExecutor): ConfigurationStateFactory {
        return ConfigurationStateFactory(createActionBuilder(executor))
    }

    private fun createActionBuilder(executor: ConfigurationExecutor): ConfigurationActionBuilder {
        return ConfigurationActionBuilder(executor)
    }
}

/*
 * Persists the app configuration as one serializable entry under a single key, converting in both
 * directions with the mapper functions. Reads fall back to a default configuration when nothing is
 * stored yet.
 */
package app.localstore

import app.domain.AppConfiguration
import app.domain.ConfigurationHolder
import app.domain.Environment
import app.mapper.toConfiguration
import app.mapper.toSerializableConfiguration
import app.storage3.KeyValueStore
import fr.telrobex.kids.data.local.internal.model.SerializableConfiguration

class ConfigurationRepository(
    private val complexValueStore: KeyValueStore<SerializableConfiguration>,
    isDevelopmentBuild: Boolean
) : ConfigurationHolder {

    /**
     * Built once per instance: the environment is fixed to PROD, and only the development flag
     * comes from the constructor.
     */
    private val defaultConfig = AppConfiguration(
        boConfiguration = Environment.PROD, isDevelopmentBuild = isDevelopmentBuild
    )

    override fun setConfiguration(toSet: AppConfiguration) =
        complexValueStore.put(DATA_CONF, toSet.toSerializableConfiguration())

    override fun getConfiguration() =
        complexValueStore.getOrDefault(DATA_CONF, defaultConfig.toSerializableConfiguration())
            .toConfiguration()

    companion object {
        const val DATA_CONF = "data_conf"
    }
}

/*
 * Serializable choice between PREPROD and PROD; entries are stored by name, so renaming one breaks
 * previously saved data.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
enum class SerializableBoConfiguration {
    PREPROD,
    PROD,
}

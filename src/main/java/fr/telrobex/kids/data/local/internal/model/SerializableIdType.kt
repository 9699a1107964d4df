/*
 * Serializable kind of an id; entries are stored by name, so renaming one makes stored values
 * unreadable.
 */
package fr.telrobex.kids.data.local.internal.model

import kotlinx.serialization.Serializable

@Serializable
enum class SerializableIdType {
    Program,
    Collection,
    Podcast,
}

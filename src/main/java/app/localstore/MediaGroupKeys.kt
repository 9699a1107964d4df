/*
 * Turns an EntityId into the key string used by the media cache.
 */
package app.localstore

import app.catalog.EntityId

private fun EntityId.toKeyString() = id.toString()

internal fun EntityId.mediaGroupKey(): String = toKeyString()

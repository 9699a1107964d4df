/*
 * Builder step that takes a mesh property string and returns the next step T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenMeshPropertyBuilder<T> {
    fun meshProperty(meshProperty: String): T
}

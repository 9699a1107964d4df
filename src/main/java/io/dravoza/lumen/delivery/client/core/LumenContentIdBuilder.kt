/*
 * Builder step that takes a content id string and returns T.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenContentIdBuilder<out T> {

    fun contentId(contentId: String): T
}
